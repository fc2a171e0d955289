/*
 * Pairs a Uri with a text label and makes the pair Parcelable. writeToParcel writes text then uri,
 * readFromParcel reads them in that order, and CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.brasabex.clovia.shop.model.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageList implements Parcelable {

    public static final Creator<ImageList> CREATOR = new Creator<ImageList>() {
        @Override
        public ImageList createFromParcel(Parcel in) {
            return new ImageList(in);
        }

        @Override
        public ImageList[] newArray(int size) {
            return new ImageList[size];
        }
    };

    private Uri uri;
    private String text;

    public ImageList()
    {

    }

    public  ImageList(Parcel in){
        readFromParcel(in);
    }

    public ImageList(Uri uri, String text) {
        this.uri = uri;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order must mirror readFromParcel: text first, then uri; changing one side alone
        // makes the reader misinterpret the parcel contents.
        dest.writeString(text);
        dest.writeParcelable(uri, flags);

    }



    private void readFromParcel(Parcel in) {

        text = in.readString();
        // Uri's class loader lets the parcel recreate the concrete Uri subclass that was written.
        uri = in.readParcelable(Uri.class.getClassLoader());

    }
}
