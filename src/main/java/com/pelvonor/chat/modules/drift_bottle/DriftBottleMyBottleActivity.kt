package com.pelvonor.chat.modules.drift_bottle

/** "My bottles" as the drift bottle screen opens it, with its theme (extras isDaytime, bg). */
class DriftBottleMyBottleActivity : MyBottleActivity()
