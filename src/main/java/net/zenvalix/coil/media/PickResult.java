/*
 * Result passed to picker callbacks: media starts as an empty list, while path and the three
 * preview lists start null.
 */
package net.zenvalix.coil.media;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class PickResult {
    public List<MediaBean> media = new ArrayList<>();
    public String path;

    public List<MediaBean> deleted;
    public List<MediaBean> remaining;
    public List<MediaBean> edited;
}
