package com.cn21.phoenix;

public final class R {
}
