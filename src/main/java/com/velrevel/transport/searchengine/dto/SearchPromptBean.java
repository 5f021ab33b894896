/*
 * Serializable value object for one suggestion entry, carrying a keyword, a name and a hot value,
 * all held as strings. The three-argument constructor fills every field at once, while the empty
 * constructor leaves all three null until the setters run.
 */
package com.velrevel.transport.searchengine.dto;

import java.io.Serializable;

/**
 * 联想实体类
 */
public class SearchPromptBean implements Serializable{

    public SearchPromptBean(){

    }

    public SearchPromptBean(String keyWord,String _name, String hot){
        this.keyWord = keyWord;
        this._name = _name;
        this.hot = hot;
    }

    private String keyWord;
    private String _name;
    private String hot;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }
}
