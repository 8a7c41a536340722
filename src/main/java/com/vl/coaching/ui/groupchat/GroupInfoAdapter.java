/*
 * Lists group members and coaches in one RecyclerView. setMembers and setCoaches append to the
 * same list, so rows appear in the order of the calls. Coach is passed to a List of Member, so it
 * is a Member subtype, and onBindViewHolder tells coaches apart with instanceof. A coach row gets
 * a tinted background, a visible coach label and circle, and a comma after the name.
 */
package com.vl.coaching.ui.groupchat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.utils.graphics.Transformations;
import com.squareup.picasso.Picasso;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.ellator.messenger2.model.Coach;
import com.ellator.messenger2.model.Member;
import com.vl.coaching.util.Res;

import java.util.LinkedList;
import java.util.List;

public class GroupInfoAdapter extends RecyclerView.Adapter<GroupInfoAdapter.MemberHolder> {
    private List<Member> members = new LinkedList<>();

    public void setMembers(List<Member> members) {
        // Appends to what is already held instead of replacing it, so a second call adds the same
        // people again.
        this.members.addAll(members);
    }

    public void setCoaches(List<Coach> coaches) {
        this.members.addAll(coaches);
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_group_chat_members, parent, false);
        return new MemberHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        Member member = members.get(position);
        boolean isCoach = member instanceof Coach;
        bindMemberName(holder.name, member);
        bindMemberAvatar(holder.avatar, member);
        // Must run after bindMemberName because it appends a comma to the text just set; for
        // example, a coach named Anna shows as "Anna,". Since the name is set again on every bind,
        // recycled rows never collect extra commas.
        bindBackground(holder, isCoach);
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    private void bindMemberName(TextView textView, Member member) {
        textView.setText(member.getUserName());
    }

    private void bindMemberAvatar(ImageView avatar, Member member) {
        String imagePath = member.getImageUrl();
        Picasso picassoClient = App.get().getPicassoClient(null, true);
        // A null URL shows the thumbnail at once; a failed load falls back to the same thumbnail
        // and the avatar is cropped into a circle.
        if (imagePath != null) {
            picassoClient.load(imagePath)
                    .placeholder(R.drawable.thumbnail)
                    .error(R.drawable.thumbnail)
                    .transform(Transformations.intoCircle())
                    .into(avatar);
        } else {
            avatar.setImageResource(R.drawable.thumbnail);
        }
    }

    private void bindBackground(MemberHolder holder, boolean isCoach) {
        int backgroundColor = isCoach ? R.color.group_chat_info_coach_bg : android.R.color.white;
        holder.rootLayout.setBackgroundColor(Res.getColor(backgroundColor));
        holder.textCoach.setVisibility(isCoach ? View.VISIBLE : View.GONE);
        // Both states are set explicitly, so a recycled coach row is reset when it shows a member.
        holder.avatarCircle.setVisibility(!isCoach ? View.GONE : View.VISIBLE);
        if (isCoach) {
            holder.name.append(",");
        }
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView avatar;
        ImageView avatarCircle;
        TextView name;
        TextView textCoach;

        MemberHolder(View itemView) {
            super(itemView);
            // This id is taken from the com.vl.ferro R class, unlike the other views, which use
            // the app's own R.
            rootLayout = itemView.findViewById(com.vl.ferro.R.id.rootLayout);
            avatar = itemView.findViewById(R.id.avatar);
            avatarCircle = itemView.findViewById(R.id.circle);
            name = itemView.findViewById(R.id.name);
            textCoach = itemView.findViewById(R.id.coach);
        }
    }
}
