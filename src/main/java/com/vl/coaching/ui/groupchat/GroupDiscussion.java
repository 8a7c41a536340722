/*
 * Static holder for the GroupDiscussionRepository; getRepository returns null until init has been
 * called.
 */
package com.vl.coaching.ui.groupchat;

public class GroupDiscussion{

    private static GroupDiscussionRepository repository;

    public static void init(GroupDiscussionRepository repository) {
        GroupDiscussion.repository = repository;
    }

    static GroupDiscussionRepository getRepository() {
        return repository;
    }
}
