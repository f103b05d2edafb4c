// Stand-in for the Aliyun player SDK (com.aliyun.player.source.UrlSource): a media URL to play.
package com.aliyun.player.source;

public class UrlSource {

    private String uri;
    private String title;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
