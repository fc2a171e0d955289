// Stands in for Fabric's Kit base class (io.fabric.sdk.android, never on a public registry).
package io.fabric.sdk.android;

public abstract class Kit {
}
