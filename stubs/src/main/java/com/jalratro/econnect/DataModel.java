// Stand-in for econnect's DataModel: captions, labels and sentences from datamodel.properties; the key where none.
package com.jalratro.econnect;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class DataModel {
    private static DataModel defaultModel;

    private final Properties texts = new Properties();

    public static synchronized DataModel getDefault() {
        if (defaultModel == null) {
            defaultModel = new DataModel();
            try (InputStream in = DataModel.class.getClassLoader().getResourceAsStream("datamodel.properties")) {
                defaultModel.texts.load(new InputStreamReader(in, "UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return defaultModel;
    }

    public String getCaption(String key) {
        return texts.getProperty(key, key);
    }

    public String getLabel(String key) {
        return texts.getProperty(key, key);
    }

    public String getSentence(String key) {
        return texts.getProperty(key, key);
    }
}
