// Stand-in for econnect's CodeValue: a code and the name it is shown as.
package com.jalratro.econnect.dataformat;

public class CodeValue {
    public Object code;
    private final String name;

    public CodeValue(Object code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
