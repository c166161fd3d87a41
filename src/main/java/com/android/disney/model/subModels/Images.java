/*
 * Picks one image URL from the image and thumbnail lists. getImage falls back to the thumbnails
 * when there are no images, and converts their raw Gson fields first. getImageByType narrows the
 * images to one type. Both prefer an entry whose quality equals Global.imageQuality, ignoring
 * case, then fall back to the first entry, then to an empty string.
 */
package com.android.disney.model.subModels;

import com.android.disney.Global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Images  implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<Image> image = new ArrayList<Image>();
	public List<Image> thumbnail = new ArrayList<Image>();
	
	public String getImage() {
		String s;
		if(image == null && thumbnail == null)
			return "";

		if((image == null || image.size() == 0) && thumbnail != null && thumbnail.size()>0)
			copyThumbnail();
		s = getImageByQuality(image);
		if(s == null) {
			if(image != null && image.size() > 0)
				return image.get(0).value;
			else return "";
		}
		return s;
	}

	private void copyThumbnail() {
		// After this, image and thumbnail refer to the same list. quality is not copied, so
		// converted thumbnails never match in getImageByQuality and the first one is returned. A
		// non-numeric width or height makes parseInt throw NumberFormatException.
		image = thumbnail;
		for (Image img : image) {
			if(img.t_width != null)
				img.width = Integer.parseInt(img.t_width);
			if(img.t_height != null)
				img.height = Integer.parseInt(img.t_height);
			img.type = img.t_type;
			img.value = img.t_value;
		}
	}

	private String getImageByQuality(List<Image> list) {
		if(list != null) {
			String r = Global.imageQuality;
			for (Image image : list)
				if (image.quality != null && image.quality.equalsIgnoreCase(r))
					return image.value;
		}
		return null;
	}

	public String getImageByType(String type) {
		String s = "";
		if(this.image == null)
			return getImage();
		else {
			List<Image> listImage = new ArrayList<Image>();
			for (Image image : this.image) {
				if(image.type == null)
					continue;
				
				if( image.type.equals(type) )
					listImage.add(image);
			}
			s = getImageByQuality(listImage);
			if(s == null) {
				if(listImage.size() > 0)
					return listImage.get(0).value;
				else return "";
			}
			else
				return s;
		}
	}
}
