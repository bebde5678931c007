/*
 * Gson model of the astro/fortune reply: ratings and lucky star, color and number per day, and
 * text sections per week, month and year; all fields are nullable.
 */
package com.horoscope.bean

data class AstroFortuneBean(val msg: String?, val result: Result?) {
    data class Result(val today: Day?, val tomorrow: Day?, val week: Period?, val month: Period?, val year: Period?)

    data class Day(
        val summary: Int?, val love: Int?, val money: Int?, val career: Int?, val health: Int?,
        val star: String?, val color: String?, val number: Int?, val presummary: String?
    )

    data class Period(val job: String?, val love: String?, val money: String?, val career: String?, val health: String?)
}
