/*
 * Callbacks for taps on the post header's author image and post image.
 */
package com.ellator.community.ui.adapter

interface PostItemsListener {
    fun onAuthorImageClicked()

    fun onPostImageClicked()
}
