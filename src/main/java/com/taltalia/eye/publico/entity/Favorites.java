package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.taltalia.eye.publico.common.AppVariate;

/**
 * A named group of favourite channels of one user, stored in tb_favorites through
 * Favorites_Table (id, userId, favoritesName). The channels in it are FavoritesChannel rows that
 * point back by favoritesId.
 */
public class Favorites extends BaseModel {
    private Long id;
    private String userId;
    private String favoritesName;

    public Favorites() {
    }

    /**
     * A new group of the current user (AppVariate.getUserIdAll()); its id comes on first save.
     */
    public Favorites(String favoritesName) {
        this.userId = AppVariate.getUserIdAll();
        this.favoritesName = favoritesName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFavoritesName() {
        return favoritesName;
    }

    public void setFavoritesName(String favoritesName) {
        this.favoritesName = favoritesName;
    }
}
