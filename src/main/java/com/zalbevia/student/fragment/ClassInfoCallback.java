package com.zalbevia.student.fragment;

/**
 * The refetch after a class change does what the one after a payment does.
 */
class ClassInfoCallback extends StudentInfoCallback {

    ClassInfoCallback(MyInfoFragment fragment) {
        super(fragment);
    }
}
