package com.raltetix.news.qinghairb.creation.views;

/**
 * The older publish page, opened instead of PublishCreationActivity when the server's FenceSetting
 * creation_new_style is off: the same title-and-text form.
 */
public class PublishCreationActivityOld extends PublishCreationActivity {
}
