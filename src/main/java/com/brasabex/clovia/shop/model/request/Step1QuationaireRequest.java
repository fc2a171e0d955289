/*
 * Holds questionnaire answers, all as strings: named profile fields such as industry, profession,
 * kids, dates and gender, the step markers, and answers to numbered questions. Each numbered
 * answer qN is annotated with the JSON key "N", so q34 maps to "34", while the named fields carry
 * no annotations. A Gson instance built to require @Expose reads and writes only the annotated
 * fields: the numbered answers and is_playing. A default Gson uses every field, each unannotated
 * one under its own name, and omits null fields unless null serialization is switched on.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Step1QuationaireRequest {
    private String industry;
    private String profession;

    @SerializedName("34")
    @Expose
    private String q34;

    public String getQ34() {
        return q34;
    }

    public void setQ34(String q34) {
        this.q34 = q34;
    }

    /**
     * The only annotated field whose key is a word rather than a number.
     */
    @SerializedName("is_playing")
    @Expose
    private String is_playing;

    public String getQ35() {
        return q35;
    }

    public void setQ35(String q35) {
        this.q35 = q35;
    }

    /**
     * Declared after its own accessors, which Java allows; the key "35" comes from the annotation,
     * not from where the field sits.
     */
    @SerializedName("35")
    @Expose
    private String q35;

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    /**
     * Like the dates, language and living-arrangement fields below, kids has no annotation, so its
     * JSON key is the field name, e.g. first_daughter_dob.
     */
    private String kids;

    public String getKids() {
        return kids;
    }

    public void setKids(String kids) {
        this.kids = kids;
    }

    /**
     * Dates are kept as text and no format is checked here, so the expected pattern must match
     * whatever reads the request.
     */
    private String first_daughter_dob;

    public String getFirst_daughter_dob() {
        return first_daughter_dob;
    }

    public void setFirst_daughter_dob(String first_daughter_dob) {
        this.first_daughter_dob = first_daughter_dob;
    }

    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    private String living_arrangements;

    public String getLiving_arrangements() {
        return living_arrangements;
    }

    public void setLiving_arrangements(String living_arrangements) {
        this.living_arrangements = living_arrangements;
    }

    @SerializedName("22")
    @Expose
    private String q22;

    public String getQ22() {
        return q22;
    }

    public void setQ22(String q22) {
        this.q22 = q22;
    }

    @SerializedName("23")
    @Expose
    private String q23;

    public String getQ23() {
        return q23;
    }

    public void setQ23(String q23) {
        this.q23 = q23;
    }

    @SerializedName("24")
    @Expose
    private String q24;

    public String getQ24() {
        return q24;
    }

    public void setQ24(String q24) {
        this.q24 = q24;
    }

    @SerializedName("6")
    @Expose
    private String q6;

    public String getQ6() {
        return q6;
    }

    public void setQ6(String q6) {
        this.q6 = q6;
    }

    @SerializedName("9")
    @Expose
    private String q9;

    public String getQ9() {
        return q9;
    }

    public void setQ9(String q9) {
        this.q9 = q9;
    }

    @SerializedName("25")
    @Expose
    private String q25;

    public String getQ25() {
        return q25;
    }

    public void setQ25(String q25) {
        this.q25 = q25;
    }

    @SerializedName("86")
    @Expose
    private String q86;

    public String getQ86() {
        return q86;
    }

    public void setQ86(String q86) {
        this.q86 = q86;
    }

    @SerializedName("8")
    @Expose
    private String q8;

    public String getQ8() {
        return q8;
    }

    public void setQ8(String q8) {
        this.q8 = q8;
    }

    @SerializedName("26")
    @Expose
    private String q26;

    public String getQ26() {
        return q26;
    }

    public void setQ26(String q26) {
        this.q26 = q26;
    }

    @SerializedName("10")
    @Expose
    private String q10;

    public String getQ10() {
        return q10;
    }

    public void setQ10(String q10) {
        this.q10 = q10;
    }

    @SerializedName("27")
    @Expose
    private String q27;

    public String getQ27() {
        return q27;
    }

    public void setQ27(String q27) {
        this.q27 = q27;
    }


    @SerializedName("28")
    @Expose
    private String q28;

    public String getQ28() {
        return q28;
    }

    public void setQ28(String q28) {
        this.q28 = q28;
    }


    @SerializedName("29")
    @Expose
    private String q29;

    public String getQ29() {
        return q29;
    }

    public void setQ29(String q29) {
        this.q29 = q29;
    }

    @SerializedName("30")
    @Expose
    private String q30;

    public String getQ30() {
        return q30;
    }

    public void setQ30(String q30) {
        this.q30 = q30;
    }

    @SerializedName("31")
    @Expose
    private String q31;

    public String getQ31() {
        return q31;
    }

    public void setQ31(String q31) {
        this.q31 = q31;
    }

    @SerializedName("32")
    @Expose
    private String q32;

    public String getQ32() {
        return q32;
    }

    public void setQ32(String q32) {
        this.q32 = q32;
    }

    @SerializedName("33")
    @Expose
    private String q33;

    public String getQ33() {
        return q33;
    }

    public void setQ33(String q33) {
        this.q33 = q33;
    }

    private String step;

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    private String start_step;

    public String getStart_step() {
        return start_step;
    }

    public void setStart_step(String start_step) {
        this.start_step = start_step;
    }

    private String customer_dob;

    public String getCustomer_dob() {
        return customer_dob;
    }

    public void setCustomer_dob(String customer_dob) {
        this.customer_dob = customer_dob;
    }

    /**
     * Under default Gson naming, the field name custmer_anniv_date is also its JSON key, so
     * renaming the field changes the key that is sent.
     */
    private String custmer_anniv_date;

    public String getCustmer_anniv_date() {
        return custmer_anniv_date;
    }

    public void setCustmer_anniv_date(String custmer_anniv_date) {
        this.custmer_anniv_date = custmer_anniv_date;
    }

    /**
     * Free text; no allowed values are enforced here.
     */
    private String customer_gender;

    public String getCustomer_gender() {
        return customer_gender;
    }

    public void setCustomer_gender(String customer_gender) {
        this.customer_gender = customer_gender;
    }

    /**
     * q21, q12 and q11 are declared last; their keys 21, 12 and 11 come from the annotations, not
     * from position.
     */
    @SerializedName("21")
    @Expose
    private String q21;

    public String getQ21() {
        return q21;
    }

    public void setQ21(String q21) {
        this.q21 = q21;
    }

    @SerializedName("12")
    @Expose
    private String q12;

 public String getQ12() {
        return q12;
    }

    public void setQ12(String q12) {
        this.q12 = q12;
    }

    @SerializedName("11")
    @Expose
    private String q11;

    public String getQ11() {
        return q11;
    }

    public void setQ11(String q11) {
        this.q11 = q11;
    }

    public String getIs_playing() {
        return is_playing;
    }

    public void setIs_playing(String is_playing) {
        this.is_playing = is_playing;
    }
}
