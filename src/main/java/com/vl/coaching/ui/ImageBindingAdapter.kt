/*
 * Data-binding adapter for "avatarUrl" that loads the image through the app's Picasso client,
 * cropped into a circle.
 */
package com.vl.coaching.ui

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.ellator.core.CoreApp
import com.ellator.core.utils.graphics.Transformations
import com.vl.coaching.R

@BindingAdapter("avatarUrl")
fun setAvatar(imageView: ImageView?, avatarUrl: String) {
    // An empty URL is passed as null so the default avatar shows.
    CoreApp.get<CoreApp>().getPicassoClient("", true).load(if (avatarUrl.isEmpty()) null else avatarUrl)
        .fit().centerCrop()
        .placeholder(R.drawable.default_coach_avatar)
        .error(R.drawable.default_coach_avatar)
        .transform(Transformations.intoCircle())
        .into(imageView)
}
