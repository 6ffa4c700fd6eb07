/*
 * Profile of one user. It serves as the request body for registration, verification and profile
 * updates, and as the parsed reply of /me. Registration fills only the user name, phone and hashed
 * password, leaving the other strings null, the booleans false and mell_point 0. Every string
 * field has a getter and a setter except token, which can be set but not read here. mell_point can
 * be read but not set.
 */
package com.obmefen.woody.api.model;

import com.obmefen.woody.helper.UtilityHelper;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * This class does no trimming or checking of its own; RegistrationActivity trims the user name
     * and phone before setting them.
     */
    private String user_name;
    private String full_name;
    private String phone;
    /**
     * RegistrationActivity stores the TokenHelper hash here and never the typed password.
     */
    private String hashed_password;
    /**
     * Write-only in this class: it can be set for sending but has no getter.
     */
    private String token;
    private String gender;
    /**
     * Kept as a plain string; no date format is enforced here.
     */
    private String dob;
    private String nrc;
    private String city;
    private String township;
    private String income;
    private String education;
    private String marital;
    private String employment;
    private String career;
    private String job_function;
    private String industry;
    private String telco;
    private String religion;
    private String race;
    /**
     * A primitive boolean defaults to false, so it is always sent, as false when unset. Null
     * strings are left out by Gson's default settings.
     */
    private boolean bank_account;
    private boolean drinker;
    private boolean smoker;
    /**
     * Has no setter, so a User built in code sends 0, and only a parsed reply carries a real
     * value.
     */
    private int mell_point;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    /**
     * Returns the full name after setTextZU, for display; getFull_name stays raw for sending.
     */
    public String getFull_name_zu() {
        return UtilityHelper.setTextZU(full_name);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHashed_password() {
        return hashed_password;
    }

    /**
     * Expects the already hashed value; nothing here hashes it.
     */
    public void setHashed_password(String hashed_password) {
        this.hashed_password = hashed_password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getNrc() {
        return nrc;
    }

    public void setNrc(String nrc) {
        this.nrc = nrc;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getMarital() {
        return marital;
    }

    public void setMarital(String marital) {
        this.marital = marital;
    }

    public String getEmployment() {
        return employment;
    }

    public void setEmployment(String employment) {
        this.employment = employment;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getJob_function() {
        return job_function;
    }

    public void setJob_function(String job_function) {
        this.job_function = job_function;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getTelco() {
        return telco;
    }

    public void setTelco(String telco) {
        this.telco = telco;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public boolean isBank_account() {
        return bank_account;
    }

    public void setBank_account(boolean bank_account) {
        this.bank_account = bank_account;
    }

    public boolean isDrinker() {
        return drinker;
    }

    public void setDrinker(boolean drinker) {
        this.drinker = drinker;
    }

    public boolean isSmoker() {
        return smoker;
    }

    public void setSmoker(boolean smoker) {
        this.smoker = smoker;
    }

    /**
     * Reads the value the server returned in the /me reply.
     */
    public int getMell_point() {
        return mell_point;
    }
}
