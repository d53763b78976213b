package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One channel in a favourites group, stored in tb_favorites_channel through
 * FavoritesChannel_Table (id, favoritesId, userId, uid, channelNo): the channel is named by its
 * device uid and channel number.
 */
public class FavoritesChannel extends BaseModel {
    private Long id;
    private Long favoritesId;
    private String userId;
    private String uid;
    private int channelNo;

    public FavoritesChannel() {
    }

    /**
     * The channel in the group, under the group's user. The group must have been saved, so that
     * it has an id.
     */
    public FavoritesChannel(Favorites favorites, Channel channel) {
        this.favoritesId = favorites.getId();
        this.userId = favorites.getUserId();
        this.uid = channel.getCid();
        this.channelNo = channel.getChannelNo();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFavoritesId() {
        return favoritesId;
    }

    public void setFavoritesId(Long favoritesId) {
        this.favoritesId = favoritesId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
}
