/*
 * Five String fields, each starting null and changed only through its own setter, so a field that
 * is never set stays null.
 */
package com.zaldador.cocoin.model;

/**
 * Profile fields to save; a null field is left out of the request.
 */
public class UserData {
    private String name;
    private String email;
    private String gender;
    private String code;
    private String year;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
}
