package Tookit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Loads the skin's images through Tool's context: the drawable of each name for skin N is named
 * name + "_" + N, e.g. "top_bg_1". The screens take an image by its plain name.
 */
public class ImageResourceManager {

	private final HashMap<String, Drawable> images = new HashMap<String, Drawable>();

	public ImageResourceManager(String[] imageName, int skinType) {
		Context context = Tool.getContext();
		Resources resources = context.getResources();
		for (String name : imageName) {
			int id = resources.getIdentifier(name + "_" + skinType, "drawable", context.getPackageName());
			images.put(name, resources.getDrawable(id));
		}
	}

	public Drawable getImage(String name) {
		return images.get(name);
	}
}
