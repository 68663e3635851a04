/*
 * Turns the gap between two millisecond timestamps into short text such as "3 Days" or "2 Hrs
 * ago". Each constructor takes the absolute gap and tries years, days, hours and minutes in turn.
 * It stops at the first unit with a whole count of at least one, sets only that unit's field, and
 * stores the text through setDifferenceString. The constructors differ only in parameter order and
 * the " ago" suffix, and the boolean decides whether a gap under a minute reads "0 Min" or a
 * seconds count.
 */
package in.talvivio.bolt;

public class TimeDifference {
	/**
	 * A constructor sets at most one of years, days, hours, minutes or seconds, the largest unit
	 * reached, and the rest stay 0; months is never set by either constructor.
	 */
	int years;
	int months;
	int days;
	int hours;
	int minutes;
	int seconds;
	/**
	 * Holds the finished text; getDifferenceString returns "N/A" while this is null.
	 */
	String differenceString;
	
	// Describes the gap between two timestamps; form = true stops at minutes, otherwise seconds are shown
	public TimeDifference(boolean form, long _startDate, long _endDate){
		// The gap is held as a float, so a long millisecond count is rounded to float precision
		// before any division.
		float differenceInven;
		// The order of the two timestamps does not matter, since the smaller one is subtracted
		// from the larger.
		if(_startDate > _endDate){
			 differenceInven = _startDate - _endDate;
		}else{
			 differenceInven = _endDate - _startDate;
		}
		// Labels start singular and switch to plural when the count is anything other than exactly
		// 1.
		String min=" Min", year=" Yr", hour=" Hr", day=" Day";
		if(form){
			if(differenceInven >= 0){
				//======= check for years
				float yearL = (int) (differenceInven / 31536000000.0f);
				if(yearL >= 1){
					years = (int) yearL;	
				}else{
					yearL = 0;
				}
				if(yearL > 0){
					if(years != 1){
						year = " Yrs";
					}
					setDifferenceString(years + year);
				}else{
					//======= check for days
					float daysL = (int) (differenceInven / 86400000.0f);
					if(daysL >= 1){
						days = (int) daysL;	
					}else{
						daysL = 0;
					}
					if(daysL > 0){
						if(days != 1){
							day = " Days";
						}
						setDifferenceString(days + day);
					}else{
						//======= check for hours
						float hoursL = (int) (differenceInven / 3600000.0f);
						if(hoursL >= 1){
							hours = (int) hoursL;
						}else{
							hoursL = 0;
						}
						if(hoursL > 0){
							if(hours != 1){
								hour = " Hrs";
							}
							setDifferenceString(hours + hour);
						}else{
							//======= check for minutes
							float minutesL = (int) (differenceInven / 60000.0f);
							if(minutesL >= 1){
								minutes = (int) minutesL;
							}else{
								minutesL = 0;
							}
							if(minutesL > 0){
								if(minutes != 1){
									min = " Mins";
								}
								setDifferenceString(minutes + min);
							}else{
								// In this form any gap under 60,000 ms, including a zero gap,
								// reads "0 Min".
								setDifferenceString("0 Min");
							}
						}
					}
				}
			}
		}else{
			if(differenceInven >= 0){
				//======= check for years
				float yearL = (int) (differenceInven / 31536000000.0f);
				if(yearL >= 1){
					years = (int) yearL;	
				}else{
					yearL = 0;
				}
				if(yearL > 0){
					if(years != 1){
						year = " Yrs";
					}
					setDifferenceString(years + year);
				}else{
					//======= check for days
					float daysL = (int) (differenceInven / 86400000.0f);
					if(daysL >= 1){
						days = (int) daysL;	
					}else{
						daysL = 0;
					}
					if(daysL > 0){
						if(days != 1){
							day = " Days";
						}
						setDifferenceString(days + day);
					}else{
						//======= check for hours
						float hoursL = (int) (differenceInven / 3600000.0f);
						if(hoursL >= 1){
							hours = (int) hoursL;
						}else{
							hoursL = 0;
						}
						if(hoursL > 0){
							if(hours != 1){
								hour = " Hrs";
							}
							setDifferenceString(hours + hour);
						}else{
							//======= check for minutes
							float minutesL = (int) (differenceInven / 60000.0f);
							if(minutesL >= 1){
								minutes = (int) minutesL;
							}else{
								minutesL = 0;
							}
							if(minutesL > 0){
								if(minutes != 1){
									min = " Mins";
								}
								setDifferenceString(minutes + min);
							}else{
								//============= check for seconds and default
								float secondsL = (int) (differenceInven / 1000.0f);
								if(secondsL >= 0){
									seconds = (int) secondsL;
								}else{
									seconds = 1;
								}
								String sec = " Sec";
								if(seconds != 1){
									sec = " Secs";
								}
								setDifferenceString(seconds + sec);
							}
						}
					}
				}
			}
		}
	}
	
	// Same as above, with " ago" appended to the text
	public TimeDifference(long _startDate, long _endDate, boolean form){
		// The cascade matches the first constructor step for step, with " ago" added to every
		// text, e.g. "5 Mins ago".
		float differenceInven;
		if(_startDate > _endDate){
			 differenceInven = _startDate - _endDate;
		}else{
			 differenceInven = _endDate - _startDate;
		}
		String min=" Min", year=" Yr", hour=" Hr", day=" Day";
		if(form){
			if(differenceInven >= 0){
				//======= check for years
				float yearL = (int) (differenceInven / 31536000000.0f);
				if(yearL >= 1){
					years = (int) yearL;	
				}else{
					yearL = 0;
				}
				if(yearL > 0){
					if(years != 1){
						year = " Yrs";
					}
					setDifferenceString(years + year + " ago");
				}else{
					//======= check for days
					float daysL = (int) (differenceInven / 86400000.0f);
					if(daysL >= 1){
						days = (int) daysL;	
					}else{
						daysL = 0;
					}
					if(daysL > 0){
						if(days != 1){
							day = " Days";
						}
						setDifferenceString(days + day + " ago");
					}else{
						//======= check for hours
						float hoursL = (int) (differenceInven / 3600000.0f);
						if(hoursL >= 1){
							hours = (int) hoursL;
						}else{
							hoursL = 0;
						}
						if(hoursL > 0){
							if(hours != 1){
								hour = " Hrs";
							}
							setDifferenceString(hours + hour + " ago");
						}else{
							//======= check for minutes
							float minutesL = (int) (differenceInven / 60000.0f);
							if(minutesL >= 1){
								minutes = (int) minutesL;
							}else{
								minutesL = 0;
							}
							if(minutesL > 0){
								if(minutes != 1){
									min = " Mins";
								}
								setDifferenceString(minutes + min + " ago");
							}else{
								// Here a gap under one minute reads "0 Min ago".
								setDifferenceString("0 Min" + " ago");
							}
						}
					}
				}
			}
		}else{
			if(differenceInven >= 0){
				//======= check for years
				float yearL = (int) (differenceInven / 31536000000.0f);
				if(yearL >= 1){
					years = (int) yearL;	
				}else{
					yearL = 0;
				}
				if(yearL > 0){
					if(years != 1){
						year = " Yrs";
					}
					setDifferenceString(years + year + " ago");
				}else{
					//======= check for days
					float daysL = (int) (differenceInven / 86400000.0f);
					if(daysL >= 1){
						days = (int) daysL;	
					}else{
						daysL = 0;
					}
					if(daysL > 0){
						if(days != 1){
							day = " Days";
						}
						setDifferenceString(days + day + " ago");
					}else{
						//======= check for hours
						float hoursL = (int) (differenceInven / 3600000.0f);
						if(hoursL >= 1){
							hours = (int) hoursL;
						}else{
							hoursL = 0;
						}
						if(hoursL > 0){
							if(hours != 1){
								hour = " Hrs";
							}
							setDifferenceString(hours + hour + " ago");
						}else{
							//======= check for minutes
							float minutesL = (int) (differenceInven / 60000.0f);
							if(minutesL >= 1){
								minutes = (int) minutesL;
							}else{
								minutesL = 0;
							}
							if(minutesL > 0){
								if(minutes != 1){
									min = " Mins";
								}
								setDifferenceString(minutes + min + " ago");
							}else{
								//============= check for seconds and default
								float secondsL = (int) (differenceInven / 1000.0f);
								if(secondsL >= 0){
									seconds = (int) secondsL;
								}else{
									seconds = 1;
								}
								String sec = " Sec";
								if(seconds != 1){
									sec = " Secs";
								}
								// Example: 1,000 ms gives seconds 1 and the singular "1 Sec ago".
								setDifferenceString(seconds + sec + " ago");
							}
						}
					}
				}
			}
		}
	}

	public String getDifferenceString() {
		// Also returns "N/A" after setDifferenceString(null).
		if(differenceString == null) return "N/A";
		return differenceString;
	}

	public void setDifferenceString(String differenceString) {
		this.differenceString = differenceString;
	}

	public int getYears() {
		return years;
	}

	/**
	 * The setters change only their count field and do not rebuild differenceString, so the text
	 * and the counts can disagree afterwards.
	 */
	public void setYears(int years) {
		this.years = years;
	}

	public int getMonths() {
		return months;
	}

	public void setMonths(int months) {
		this.months = months;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}
	
}
