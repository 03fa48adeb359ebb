/*
 * Carries the data for one video between Android components as a Parcelable. writeToParcel
 * flattens five fields, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same sequence.
 */
package com.fenririx.exoplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoData implements Parcelable {

    private String videoId;
    private String videoUrl;
    private String videoName;
    private String coverUrl;
    private float ratio;
    private int defaultImg;
    private long size;

    /**
     * Reads must follow the exact sequence writeToParcel uses: videoId, videoUrl, coverUrl,
     * defaultImg, size. If either side changes alone, later fields are read from the wrong slots.
     */
    protected VideoData(Parcel in) {
        videoId = in.readString();
        videoUrl = in.readString();
        coverUrl = in.readString();
        defaultImg = in.readInt();
        size = in.readLong();
    }

    public VideoData() {
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<VideoData> CREATOR = new Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel in) {
            return new VideoData(in);
        }

        @Override
        public VideoData[] newArray(int size) {
            return new VideoData[size];
        }
    };

    public String getVideoUrl() {
        return videoUrl;
    }


    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened content holds no file descriptors.
        return 0;
    }
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(videoUrl);
        dest.writeString(coverUrl);
        dest.writeInt(defaultImg);
        dest.writeLong(size);
    }
}
