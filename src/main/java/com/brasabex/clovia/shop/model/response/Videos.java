/*
 * Groups two lists from one JSON object: plain strings under one key and EducationalVideo objects
 * under "educational_videos".
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Videos {

    /**
     * Both lists start as null and stay null when their keys are absent, so each getter's result
     * needs a null check before iteration.
     */
    @SerializedName("lingerie_videos_by_clovia")
    @Expose
    private List<String> lingerieVideosByClovia = null;
    @SerializedName("educational_videos")
    @Expose
    private List<EducationalVideo> educationalVideos = null;

    public List<String> getLingerieVideosByClovia() {
        return lingerieVideosByClovia;
    }

    public void setLingerieVideosByClovia(List<String> lingerieVideosByClovia) {
        this.lingerieVideosByClovia = lingerieVideosByClovia;
    }

    public List<EducationalVideo> getEducationalVideos() {
        return educationalVideos;
    }

    public void setEducationalVideos(List<EducationalVideo> educationalVideos) {
        this.educationalVideos = educationalVideos;
    }

}
