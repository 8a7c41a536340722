package com.vl.coaching.appointment
