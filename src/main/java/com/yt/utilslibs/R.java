package com.yt.utilslibs;

public final class R {}
