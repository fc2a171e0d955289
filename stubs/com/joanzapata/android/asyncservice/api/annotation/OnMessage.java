// Stands in for the AsyncService library's @OnMessage annotation (android-asyncservice, not served by any registry).
package com.joanzapata.android.asyncservice.api.annotation;

/** Marks a message handler; the generated *Injector calls it for the messages it accepts. */
public @interface OnMessage {
    Sender from() default Sender.THIS;

    Priority priority() default Priority.FIRST;

    /** THIS: only messages answering the target's own calls; ALL: messages from any caller. */
    enum Sender {
        THIS, ALL
    }

    /** Every message goes to all injectors at FIRST, then to all of them again at LAST. */
    enum Priority {
        FIRST, LAST
    }
}
