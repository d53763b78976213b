/*
 * Binds the search-parameter screen's views into the activity's fields and sends taps on six of
 * them to one shared onViewClicked handler. The constructor looks up each view by resource id
 * under the source view and casts it to the field's type. For each clickable row and the search
 * button, it also keeps the view in a private field so its listener can be removed later. unbind
 * is meant to follow the constructor once: it clears the activity's fields, detaches each stored
 * listener and drops the target, and a second call throws.
 */
package com.taltalia.eye.playback.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.eye.R;

public class SelectPlaybackSearchParamActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; unbind's null check on it is what detects a repeated call.
     */
    private SelectPlaybackSearchParamActivity target;

    /**
     * The six views that get click listeners, held only so unbind can detach them; views used just
     * for display are not kept here.
     */
    private View rlSearchTypeView;
    private View rlStartTimeView;
    private View rlEndTimeView;
    private View rlSelectChannelsView;
    private View rlSearchDateView;
    private View btSearchView;

    /**
     * Searches from the window's decor view, so the activity's content must already be set when
     * this runs.
     */
    public SelectPlaybackSearchParamActivity_ViewBinding(SelectPlaybackSearchParamActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectPlaybackSearchParamActivity_ViewBinding(final SelectPlaybackSearchParamActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted description in its message if the id is
        // absent under source or the view is not a TextView.
        target.tvSearchType = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tvSearchType'", TextView.class);
        // Each clickable row is fetched once as a plain View, then cast for the activity field,
        // and that same instance is stored and given the listener.
        view = Utils.findRequiredView(source, R.id.rl_channel_type, "field 'rlSearchType' and method 'onViewClicked'");
        target.rlSearchType = Utils.castView(view, R.id.rl_channel_type, "field 'rlSearchType'", RelativeLayout.class);
        this.rlSearchTypeView = view;
        // Every listener forwards to the same onViewClicked, which must tell the views apart by
        // the clicked view's id; the debouncing base class drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.device_tv_start_time, "field 'tvStartTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.device_rl_start_time, "field 'rlStartTime' and method 'onViewClicked'");
        target.rlStartTime = Utils.castView(view, R.id.device_rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
        this.rlStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.device_tv_end_time, "field 'tvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.device_rl_end_time, "field 'rlEndTime' and method 'onViewClicked'");
        target.rlEndTime = Utils.castView(view, R.id.device_rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
        this.rlEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.device_tv_select_channels, "field 'tvChannelName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.device_rl_select_channels, "field 'rlSelectChannels' and method 'onViewClicked'");
        target.rlSelectChannels = Utils.castView(view, R.id.device_rl_select_channels, "field 'rlSelectChannels'", RelativeLayout.class);
        this.rlSelectChannelsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.playback_rl_search_date, "field 'rlSearchDate' and method 'onViewClicked'");
        target.rlSearchDate = Utils.castView(view, R.id.playback_rl_search_date, "field 'rlSearchDate'", RelativeLayout.class);
        this.rlSearchDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The date text is looked up after its row; each lookup is independent, so the order here
        // does not matter.
        target.tvSearchDate = Utils.findRequiredViewAsType(source, R.id.playback_tv_search_date, "field 'tvSearchDate'", TextView.class);
        // The search button follows the row pattern; its resource id is to_playback while its
        // field is btSearch.
        view = Utils.findRequiredView(source, R.id.to_playback, "field 'btSearch' and method 'onViewClicked'");
        target.btSearch = Utils.castView(view, R.id.to_playback, "field 'btSearch'", Button.class);
        this.btSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The parent container is bound for display only and gets no listener.
        target.llParent = Utils.findRequiredViewAsType(source, R.id.playback_ll_select_search_param, "field 'llParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A local copy lets the fields be cleared after this.target is reset.
        SelectPlaybackSearchParamActivity target = this.target;
        if (target == null) {
            // Calling unbind a second time is rejected rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields releases its references to these views once the binding
        // ends.
        target.tvSearchType = null;
        target.rlSearchType = null;
        target.tvStartTime = null;
        target.rlStartTime = null;
        target.tvEndTime = null;
        target.rlEndTime = null;
        target.tvChannelName = null;
        target.rlSelectChannels = null;
        target.rlSearchDate = null;
        target.tvSearchDate = null;
        target.btSearch = null;
        target.llParent = null;

        // The anonymous listeners capture target, so detaching them drops each view's path back to
        // the activity; the stored views are non-null because the constructor either set all six
        // or threw.
        this.rlSearchTypeView.setOnClickListener(null);
        this.rlSearchTypeView = null;
        this.rlStartTimeView.setOnClickListener(null);
        this.rlStartTimeView = null;
        this.rlEndTimeView.setOnClickListener(null);
        this.rlEndTimeView = null;
        this.rlSelectChannelsView.setOnClickListener(null);
        this.rlSelectChannelsView = null;
        this.rlSearchDateView.setOnClickListener(null);
        this.rlSearchDateView = null;
        this.btSearchView.setOnClickListener(null);
        this.btSearchView = null;
    }
}
