/*
 * Carries one saved address between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle all fourteen fields in one fixed order, with both booleans packed into
 * single bytes, so any added field must go into both methods at the same position. equals and
 * hashCode look only at id, so two instances with the same id count as equal in sets and contains
 * checks even when their other fields differ.
 */
package com.brasabex.clovia.shop.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Addresses implements Parcelable {
  private int id;
  private String addressee;
  private String street1;
  private String street2;
  private String address_type;
  private String alt_phone;
  private String postal_code;
  private String city;
  private String phone;
  private boolean is_default_shipping;
  private String created_at;
  private String updated_at;
  private String state;

  /**
   * Selection flag with its own accessors; it is parceled too, so a checked address stays checked
   * after being passed between components.
   */
  private boolean isChecked;

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public void setIs_default_shipping(boolean is_default_shipping) {
    this.is_default_shipping = is_default_shipping;
  }

  public String getState() {
    return state;
  }

  public int getId() {
    return id;
  }

  public String getAddressee() {
    return addressee;
  }

  public String getStreet1() {
    return street1;
  }

  public String getStreet2() {
    return street2;
  }

  public String getAddress_type() {
    return address_type;
  }

  public String getAlt_phone() {
    return alt_phone;
  }

  public String getPostalCode() {
    return postal_code;
  }

  public String getCity() {
    return city;
  }

  public String getPhone() {
    return phone;
  }

  public boolean isIs_default_shipping() {
    return is_default_shipping;
  }

  public String getCreated_at() {
    return created_at;
  }

  public String getUpdated_at() {
    return updated_at;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Addresses addresses = (Addresses) o;
    return id == addresses.id;
  }

  @Override
  public int hashCode() {
    return Objects.hash(id);
  }

  /**
   * Reads in exactly the order writeToParcel writes; a mismatch shifts every later value into the
   * wrong field.
   */
  protected Addresses(Parcel in) {
    id = in.readInt();
    addressee = in.readString();
    street1 = in.readString();
    street2 = in.readString();
    address_type = in.readString();
    alt_phone = in.readString();
    postal_code = in.readString();
    city = in.readString();
    phone = in.readString();
    // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
    is_default_shipping = in.readByte() != 0;
    created_at = in.readString();
    updated_at = in.readString();
    state = in.readString();
    isChecked = in.readByte() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(addressee);
    dest.writeString(street1);
    dest.writeString(street2);
    dest.writeString(address_type);
    dest.writeString(alt_phone);
    dest.writeString(postal_code);
    dest.writeString(city);
    dest.writeString(phone);
    dest.writeByte((byte) (is_default_shipping ? 1 : 0));
    dest.writeString(created_at);
    dest.writeString(updated_at);
    dest.writeString(state);
    dest.writeByte((byte) (isChecked ? 1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android looks up this static CREATOR field to rebuild Addresses from a Parcel; newArray
   * supplies typed arrays for parceled lists.
   */
  public static final Creator<Addresses> CREATOR = new Creator<Addresses>() {
    @Override
    public Addresses createFromParcel(Parcel in) {
      return new Addresses(in);
    }

    @Override
    public Addresses[] newArray(int size) {
      return new Addresses[size];
    }
  };


}
