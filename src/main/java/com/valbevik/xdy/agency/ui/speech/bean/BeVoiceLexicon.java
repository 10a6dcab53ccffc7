package com.valbevik.xdy.agency.ui.speech.bean;

import org.litepal.crud.DataSupport;

/**
 * 语音词库: one word, kept in its LitePal table.
 */
public class BeVoiceLexicon extends DataSupport {
    public String name;
}
