package com.syroria.app.model;

/** A sound clip identified by its code, with optional catalogue details. */
public class SoundClip {
    public String code;
    public String name;
    public String category;
    public String language;
    public String artistCode;
    public String previewUrl;

    public SoundClip() {
    }

    public SoundClip(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /** Label for chips/lists: "Name (code)" when the name is known. */
    public String label() {
        // A null or empty name falls back to the bare code: code "S01" alone gives "S01", and with
        // name "Bell" gives "Bell (S01)".
        return name == null || name.isEmpty() ? code : name + " (" + code + ")";
    }
}
