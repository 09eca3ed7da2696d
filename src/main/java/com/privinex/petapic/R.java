package com.privinex.petapic;

public final class R {
}
