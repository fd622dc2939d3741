package com.prisario.music.entity;

/**
 * One track: its title, its artist and the MediaStore id of its album, which names the cover.
 */
public class Music {
    private final String title;
    private final String artist;
    /**
     * ImageLoader appends this id to the album-art content URI; an id with no art gives the
     * placeholder cover.
     */
    private final long albumId;

    public Music(String title, String artist, long albumId) {
        this.title = title;
        this.artist = artist;
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public long getAlbumId() {
        return albumId;
    }
}
