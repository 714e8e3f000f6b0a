/*
 * Shared helpers for the business services. It works out a user's business date and that date's
 * midnight from the user's configured opening time, parses lenient ints, provides sign helpers for
 * comparators, and offers a stateful predicate for de-duplicating a stream by key.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.mapper.IotDeviceMapper;
import cn.ku52.taishan.basic.model.Dictionary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommonService {

	@Autowired
	private DictionaryService dictionaryService;
	@Autowired
	private IotDeviceMapper iotDeviceMapper;

	/**
	 * 获取用户开始时间
	 *
	 * @param userId
	 * @return
	 */
	public long getStartDateWithZero(long userId) {
		// Combines the two methods below: it returns the epoch seconds of local midnight on the
		// business date.
		return zeroTimeForDate(getBusinessDate(userId));
	}

	/**
	 * 获取某天零时的0
	 *
	 * @param startDate 格式为yyyy-MM-dd类型的日期
	 * @return
	 */
	public long zeroTimeForDate(String startDate) {
		// The date is read in the JVM's default time zone and the result is in seconds. Malformed
		// input is rethrown as a RuntimeException that carries only the parse message.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = format.parse(startDate + " 00:00:00");
			return date.getTime() / 1000;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * 获取营业日期
	 *
	 * @param userId
	 * @return
	 */
	public String getBusinessDate(long userId) {
		long zero = 0;
		long now = Instant.now().getEpochSecond();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowDateStr = sdf.format(new Date(now * 1000));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// zero is today's local midnight in epoch seconds.
			zero = simpleDateFormat.parse(nowDateStr + " 00:00:00").getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long openTime;
		try {
			// The opening time is read as a number of seconds after midnight; a missing or
			// non-numeric value fails with "营业开始时间不合法".
			openTime = Long.parseLong(dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_OPEN_TIME));
		} catch (Exception e) {
			throw new RuntimeException("营业开始时间不合法");
		}
		long tempOpenTime = zero + openTime;
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		long tempTime = now;
		// Before opening time the business day is still yesterday. With an opening time of 21600
		// (06:00) and the clock at 03:00, tempTime becomes one second before midnight, so
		// yesterday's date is returned.
		if (now < tempOpenTime) {
			tempTime = (zero - 1);
		}
		tempTime *= 1000;
		return sdf.format(new Date(tempTime));
	}

	/**
	 * 参数转int
	 *
	 * @param str
	 * @return
	 */
	public int parseNumber(String str) {
		try {
			// Null or non-numeric input returns 0 instead of throwing.
			return Integer.parseInt(str);
		} catch (Exception e) {
			return 0;
		}
	}


	/**
	 * Returns sort, 0 or -sort, so passing 1 orders ascending and -1 orders descending in a
	 * comparator.
	 */
	public int sort(int n1, int n2, int sort) {
		if (n1 > n2) {
			return sort;
		} else if (n1 == n2) {
			return 0;
		} else {
			return -sort;
		}
	}

	public int sort(long n1, long n2, int sort) {
		if (n1 > n2) {
			return sort;
		} else if (n1 == n2) {
			return 0;
		} else {
			return -sort;
		}
	}

	/**
	 * Only the first element seen for each key passes. The map lives inside the returned
	 * predicate, so use a new one per stream. ConcurrentHashMap allows parallel streams but
	 * rejects a null key with a NullPointerException.
	 */
	public static <T> Predicate<T> distinctByKey(Function<? super T, Object> keyExtractor) {

		Map<Object, Boolean> seen = new ConcurrentHashMap<>();
		return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;

	}

}
