// Stand-in for the Facebook SDK's profile of the logged-in user.
package com.facebook;

public class Profile {
    private static Profile currentProfile;
    private final String name;

    /**
     * The SDK's also takes id and link.
     */
    public Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getName() {
        return name;
    }
}
