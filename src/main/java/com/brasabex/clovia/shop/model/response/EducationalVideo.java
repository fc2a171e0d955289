package com.brasabex.clovia.shop.model.response;

/**
 * Has no fields: the app reads nothing from the educational_videos entries.
 */
public class EducationalVideo {
}
