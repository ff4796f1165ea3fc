/*
 * Wraps a list of file uploads so it can be passed between processes as a Parcel. Only that list
 * is written and read back.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.crew.services.cmifileupload.FileUpload;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ComponentFilterParcelable implements Parcelable {

    private List<FileUpload> fileUploads;
    private long mTotalRequestSize;

    public ComponentFilterParcelable() {
        this.fileUploads = new ArrayList<>();
    }

    /**
     * The list is created before readList, because readList appends what it reads into the list
     * passed to it rather than returning a new one.
     */
    public ComponentFilterParcelable(Parcel in) {
        this.fileUploads = new ArrayList<>();
        in.readList(fileUploads, null);
    }

    public static final Creator<ComponentFilterParcelable> CREATOR = new Creator<ComponentFilterParcelable>() {
        @Override
        public ComponentFilterParcelable createFromParcel(Parcel in) {
            return new ComponentFilterParcelable(in);
        }

        @Override
        public ComponentFilterParcelable[] newArray(int size) {
            return new ComponentFilterParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.fileUploads);
    }

    /**
     * @return Returns the list of file uploads
     */
    public List<FileUpload> getFileUploads() {
        return this.fileUploads;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list also change
     * what writeToParcel sends.
     */
    public void setFileUploads(List<FileUpload> fileUploads) {
        this.fileUploads = fileUploads;
    }

    @Override
    public String toString() {
        return "ComponentFilterParcelable{" +
                "components=" + getFileUploads() +
                '}';
    }
}
