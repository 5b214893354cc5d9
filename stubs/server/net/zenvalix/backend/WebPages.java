/*
 * Stands in for the app's backend: the plain web pages the app opens in its web screen
 * (/web/terms, /web/privacy, /web/rules, /web/announce/<notify id>, /web/post/<post id>).
 */
package net.zenvalix.backend;

class WebPages {

    /** The page's HTML, or null when there is no such page. */
    static String page(Store store, String name) {
        if (name.equals("terms")) {
            return html("Terms of use", "By using Coil you agree to share only work you made or may share, "
                    + "to respect other members, and to let Coil show what you post to other members.");
        }
        if (name.equals("privacy")) {
            return html("Privacy policy", "Coil keeps your phone number, your profile and what you post. "
                    + "It shows your profile and posts to other members and shares nothing else.");
        }
        if (name.equals("rules")) {
            return html("Community rules", "Post your own work. No spam, no ads, no hate, no private data of others. "
                    + "Tag your posts so others can find them. Reported posts are reviewed.");
        }
        if (name.startsWith("post/")) {
            for (Store.Post p : store.livePosts()) {
                if (name.equals("post/" + p.id)) {
                    StringBuilder pics = new StringBuilder();
                    for (Store.Pic pic : p.pics) {
                        pics.append("<p><img style=\"max-width:100%\" src=\"").append(pic.url).append("\"></p>");
                    }
                    return html(store.users.get(p.userId).nickname, escape(p.content) + "</p>" + pics + "<p>");
                }
            }
        }
        if (name.startsWith("announce/")) {
            for (Store.Notify n : store.notifies) {
                if (n.type == 1 && name.equals("announce/" + n.id)) {
                    return html(n.title, escape(n.content) + "<p><small>" + Store.date(n.created) + "</small></p>");
                }
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static String html(String title, String body) {
        String t = escape(title);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width, initial-scale=1\"><title>" + t + "</title></head><body><h1>" + t
                + "</h1><p>" + body + "</p></body></html>";
    }
}
