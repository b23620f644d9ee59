/*
 * Adapter for the list of recommended authors inside an AuthorRecItem, reading
 * owner.data.recAuthors for both the count and the rows. Each bind fills the avatar, name, fans
 * and publish lines and the reason. It then sets a fresh follow observer and click listener, both
 * given the owner and that author, and records the exposure under owner.position.
 */
package com.jd.lib.follow.view.item.floor;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.author.util.RecommendExposureTracker;
import com.jd.lib.follow.model.entity.AuthorRec;
import com.jd.lib.follow.view.widget.FollowRecFollow;
import com.weltetia.common.listui.ViewHolder;

/**
 * The recommended authors of an AuthorRecItem. Each bound author is recorded for the
 * DiscoverFollow_RecomExpo exposure under the floor's list position.
 */
final class AuthorRecAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Data, activity and position are read through the owner at bind time, so rows use the owner's
     * current values.
     */
    private final AuthorRecItem owner;

    AuthorRecAdapter(AuthorRecItem owner) {
        this.owner = owner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_floor_author_rec_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int index) {
        // The index is in range because getItemCount returned the size of this same list. A null
        // list gives 0 rows, so this method is never called for it.
        AuthorRec.RecAuthors author = owner.data.recAuthors.get(index);
        SimpleDraweeView avatarView = holder.getView(R.id.iv_rec_avatar);
        TextView nameView = holder.getView(R.id.tv_rec_name);
        TextView fansView = holder.getView(R.id.tv_rec_fans);
        TextView publishView = holder.getView(R.id.tv_rec_publish);
        TextView reasonView = holder.getView(R.id.tv_rec_reason);
        FollowRecFollow followButton = holder.getView(R.id.btn_rec_follow);

        AuthorViewHelper.displayAuthorImage(author.imgUrl, avatarView, 1);
        nameView.setText(author.name);
        // The counts arrive as ready-made strings and are filled into format resources.
        fansView.setText(holder.itemView.getResources().getString(R.string.follow_floor_author_rec_fans, author.followNumStr));
        publishView.setText(holder.itemView.getResources().getString(R.string.follow_floor_author_rec_publish, author.publishCountStr));
        // INVISIBLE rather than GONE keeps the reason's space, so rows keep the same height with
        // or without a reason.
        reasonView.setVisibility(TextUtils.isEmpty(author.reason) ? View.INVISIBLE : View.VISIBLE);
        reasonView.setText(author.reason);

        // The follow state is taken from the author entity on every bind.
        followButton.setFollow(owner.activity, author.followed, author.authorId);
        followButton.customFollowUtil.setOnFollowStateChangeObservable(new AuthorRecFollowObserver(owner, author));
        holder.itemView.setOnClickListener(new AuthorRecClickListener(owner, author));

        // Called on every bind, including rebinds of an author scrolled back into view.
        RecommendExposureTracker.getInstance().recordExposure(owner.position, author.authorId);
    }

    @Override
    public int getItemCount() {
        return owner.data.recAuthors == null ? 0 : owner.data.recAuthors.size();
    }
}
