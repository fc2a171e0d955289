/*
 * Holds availability and added flags, label and dialog texts, and sku, name, thumbnail and size
 * strings. Four fields are bound to JSON keys with @SerializedName and @Expose, while sku,
 * isActive, name, thumbnail and size carry neither annotation. With a default Gson those five are
 * still read from keys matching their names. With a Gson that requires @Expose, they are skipped
 * and keep their defaults unless set through the setters.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftWrap {

   /**
    * isAvailable has two accessor pairs, isAvailable/setAvailable and
    * getIsAvailable/setIsAvailable, which read and write the same field.
    */
   @SerializedName("is_available")
   @Expose
   private boolean isAvailable;
   @SerializedName("lable_text")
   @Expose
   private String lableText;
   @SerializedName("dilog_headerText")
   @Expose
   private String dilogHeaderText;
   @SerializedName("dilog_text")
   @Expose
   private String dilogText;

   private String sku;
   /**
    * The field is_added keeps the key's spelling, so its accessors are isIs_added and setIs_added.
    */
   @SerializedName("is_added")
   @Expose
   private boolean is_added;
   /**
    * Like isAvailable, isActive is reached through both isActive/setActive and
    * getIsActive/setIsActive.
    */
   private boolean isActive;
   private String name;

   public boolean isActive() {
      return isActive;
   }

   public void setActive(boolean active) {
      isActive = active;
   }

   public boolean isAvailable() {
      return isAvailable;
   }

   public void setAvailable(boolean available) {
      isAvailable = available;
   }

   public boolean isIs_added() {
      return is_added;
   }

   public void setIs_added(boolean is_added) {
      this.is_added = is_added;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getThumbnail() {
      return thumbnail;
   }

   public void setThumbnail(String thumbnail) {
      this.thumbnail = thumbnail;
   }

   private String thumbnail;
   private String size;


   public boolean getIsActive() {
      return isActive;
   }

   public void setIsActive(boolean isActive) {
      this.isActive = isActive;
   }

   public String getLableText() {
      return lableText;
   }

   public void setLableText(String lableText) {
      this.lableText = lableText;
   }

   public String getDilogHeaderText() {
      return dilogHeaderText;
   }

   public void setDilogHeaderText(String dilogHeaderText) {
      this.dilogHeaderText = dilogHeaderText;
   }

   public String getSku() {
      return sku;
   }

   public void setSku(String sku) {
      this.sku = sku;
   }

   public boolean getIsAvailable() {
      return isAvailable;
   }

   public void setIsAvailable(boolean isAvailable) {
      this.isAvailable = isAvailable;
   }


   public String getSize() {
      return size;
   }

   public void setSize(String size) {
      this.size = size;
   }

   public String getDilogText() {
      return dilogText;
   }

   public void setDilogText(String dilogText) {
      this.dilogText = dilogText;
   }

   /**
    * The string lists isActive, lableText, dilogHeaderText, sku, isAvailable, size and dilogText;
    * is_added, name and thumbnail are left out.
    */
   @Override
   public String toString() {
      return "GiftWrap [isActive = " + isActive + ", lableText = " + lableText + ", dilogHeaderText = " + dilogHeaderText + ", sku = " + sku + ", isAvailable = " + isAvailable + ", size = " + size + ", dilogText = " + dilogText + "]";
   }
}
