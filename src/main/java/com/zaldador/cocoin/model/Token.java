package com.zaldador.cocoin.model;

/**
 * A group row: key, value (title), hint (date) and label (coins); status is a notice's state.
 */
public class Token {
    private String key;
    private String value;
    private String hint;
    private String label;
    private char status;

    public Token(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public Token(String key, String value, String label) {
        this(key, value);
        this.label = label;
    }

    public Token(String key, String value, String hint, char status) {
        this(key, value);
        this.hint = hint;
        this.status = status;
    }

    public String getKey() { return key; }
    public String getValue() { return value; }
    public String getHint() { return hint; }
    public String getLabel() { return label; }
}
