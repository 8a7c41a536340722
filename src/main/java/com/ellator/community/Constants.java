/*
 * Two shared int constants, both fifteen, named for community posts and for comments.
 */
package com.ellator.community;

public interface Constants {
    int COMMUNITY_POSTS_COUNT = 15;
    int COMMENTS_COUNT = 15;
}
