/*
 * Runs the edit flow for one saved favorites entry: an item dialog offers rename or delete, each
 * leading to its own dialog, and the chosen change is written to storage before the caller's
 * callback is notified. The callback is kept in a field of the single shared instance, so a later
 * modifyFavorites call replaces it for any dialog still open.
 */
package com.taltalia.eye.publico.helper;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.eye.R;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.widget.dialog.ItemsDialog;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.qvlib.util.QvToastUtil;

/**
 * @description 收藏夹相关操作
 */
public class FavoritesHelper {

    private FavoritesHelper() {
    }

    public static FavoritesHelper getInstance() {
        return FavoritesHelper.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final FavoritesHelper instance = new FavoritesHelper();
    }

    public interface OnModifyFavorite {
        void onModifyName();
        void onDeleteFavorites();
    }

    private OnModifyFavorite onModifyFavorite;

    public void modifyFavorites(Context context, Favorites favorites, OnModifyFavorite onModifyFavorite) {
        this.onModifyFavorite = onModifyFavorite;
        String[] items = {
                context.getString(R.string.key_modify_favorites_name),
                context.getString(R.string.key_delete_favorites)
        };

        ItemsDialog modifyDialog = new ItemsDialog(context, items);
        // Position 0 renames and 1 deletes, matching the order of items; the menu is dismissed
        // after any tap, including other positions.
        modifyDialog.setListener(position -> {
            switch (position) {
                case 0:
                    modifyFavoritesName(context, favorites);
                    break;
                case 1:
                    deleteFavorites(context, favorites);
                    break;
                default:
                    break;
            }
            modifyDialog.dismiss();
        });
        modifyDialog.show();
    }

    private void modifyFavoritesName(Context context, Favorites favorites) {
		MyDialog2 dialog = new MyDialog2(context);
        dialog.setTitle(R.string.input_name);
        dialog.setEditHintText(R.string.input_name);
        dialog.setEtMessage(favorites.getFavoritesName());
        // Name limited to 60 bytes, with the pattern matching < and > passed to the dialog as its
        // input filter.
        dialog.setEtInputMaxBytes(60);
        dialog.setEtInputFilterRegex("[<>]");
        dialog.setPositiveClickListener(R.string.ok, () -> {
            String newName = dialog.getEditText();
            // An empty name only shows a toast and leaves the dialog open so the user can retry.
            if (TextUtils.isEmpty(newName)) {
                QvToastUtil.showL(R.string.favorite_empty);
            } else {
                favorites.setFavoritesName(newName);
                // Persisted before the dialog closes and before the callback, so listeners see the
                // saved name.
                favorites.update();
                dialog.dismiss();
                if (onModifyFavorite != null) onModifyFavorite.onModifyName();
            }
        });
        dialog.setNegativeClickListener(R.string.cancel, dialog::dismiss);
        dialog.show();
	}

    private void deleteFavorites(Context context, Favorites favorites) {
        // Deletion runs only after the confirmation dialog's positive action, and the callback
        // fires after the database delete.
        MyDialog2.Builder.ShowCommonDialog(context, R.string.key_delete_favorites, () -> {
            AppDatabase.deleteFavorites(favorites);
            if (onModifyFavorite != null) onModifyFavorite.onDeleteFavorites();
        });
    }

}
