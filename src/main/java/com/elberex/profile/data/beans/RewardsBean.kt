package com.elberex.profile.data.beans

/**
 * The badges answer of achievements/badges; the profile reads none of its fields.
 */
class RewardsBean
