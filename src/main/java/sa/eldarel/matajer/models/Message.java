/*
 * Gson fills user from the nested user object and content from the content key.
 */
package sa.eldarel.matajer.models;

import sa.eldarel.matajer.models.User.User;

/**
 * A contact-us message and who sends it.
 */
public class Message {

    private User user;
    private String content;

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }
}
