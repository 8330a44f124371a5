package com.gardenia.ulity;

/**
 * Workout_Summary declares a field of this type and calls none of its members; its swipe is read
 * in its own onTouchEvent, so the type is all that is needed here.
 */
public class SimpleGestureFilter {
}
