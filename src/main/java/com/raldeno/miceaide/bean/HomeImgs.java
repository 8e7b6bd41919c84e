package com.raldeno.miceaide.bean;

/**
 * One home carousel image.
 */
public class HomeImgs {
}
