package com.belrotor.gallery.model;

/**
 * A hidden file found under the hidden root that can be restored.
 */
public class RecoverImage {
}
