package com.norlaza.qrscanner.navigation

import com.norlaza.qrscanner.data.db.QrCodeEntity
import com.norlaza.qrscanner.data.model.CodeFormat
import com.norlaza.qrscanner.data.model.QrType

/**
 * Маршруты навигации. Параметрический маршрут создания/редактирования
 * достраивается через [createQr], [createBarcode] и [editCode]. Тип и формат
 * в маршруте — это просто имена enum-значений.
 */
object Routes {
    const val Splash = "splash"
    const val Intro = "intro"
    const val Discovery = "discovery"
    const val StartLikePro = "start_like_pro"
    const val Relaunch = "relaunch"
    const val Main = "main"

    const val Settings = "settings"
    const val About = "about"
    const val MyCardEdit = "my_card_edit"

    /**
     * fresh is a query argument, so it is optional in the pattern; detail(id) without it builds
     * fresh=false.
     */
    const val Detail = "detail/{id}?fresh={fresh}"
    fun detail(id: Long, fresh: Boolean = false) = "detail/$id?fresh=$fresh"

    /**
     * All three are query arguments. Both create builders pass id -1, while editCode passes the
     * stored item's id with its type and format as stored.
     */
    const val CodeForm = "code_form?type={type}&format={format}&id={id}"

    /** Создание QR: выбранный тип, формат QR_CODE. */
    fun createQr(type: QrType) = "code_form?type=${type.name}&format=${CodeFormat.QR_CODE.name}&id=-1"

    /** Создание линейного штрихкода: тип Text, выбранный формат. */
    fun createBarcode(format: CodeFormat) = "code_form?type=${QrType.TEXT.name}&format=${format.name}&id=-1"

    /** Редактирование: берём тип и формат из элемента. */
    fun editCode(item: QrCodeEntity) = "code_form?type=${item.type}&format=${item.format}&id=${item.id}"
}
