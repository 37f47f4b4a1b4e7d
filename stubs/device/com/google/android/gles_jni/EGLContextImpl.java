// Device stand-in: the phone's EGL context handle (see EGLImpl). The GL context itself comes from
// the device stand-in (GLFW).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) { mEGLContext = ctx; }

    @Override public GL getGL() { return null; }
}
