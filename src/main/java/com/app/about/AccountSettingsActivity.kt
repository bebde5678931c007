package com.app.about

import common.ui.widget.item.SettingsItem.Action
import common.core.ext.preferences
import app.ui.feedback.web.WebLauncher
import base.core.util.navigation.ModuleRegistry
import com.umeng.analytics.MobclickAgent

class AccountSettingsActivity : BaseActivity() {


    /** 打开收集个人信息明示清单 */
     inner class OpenAgreementAction : Action {
        override fun execute() {
            preferences {
                // This passes the name "detailed_list_agreement" rather than a full address like
                // the ICP action does, and gives a title for the page.
                WebLauncher.openPage(
                    this@AccountSettingsActivity,
                    "detailed_list_agreement", "收集个人信息明示清单"
                )
            }
        }
    }

    /**打开ICP备案信息 */
    inner class OpenIcpRecordAction : Action {
        override fun execute() {
            preferences {
                WebLauncher.openPage(
                    this@AccountSettingsActivity,
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "ICP/IP地址/域名信息备案管理系统"
                )
            }
        }
    }

    /** 记录统计事件后打开关于页面 */
    inner class OpenAboutAction : Action {
        override fun execute() {
            preferences {
                // The event is sent before the launch, so it is counted even if opening the about
                // page does not go through.
                MobclickAgent.onEvent(this@AccountSettingsActivity, "gywm")
                ModuleRegistry.launch(this@AccountSettingsActivity, AboutActivity::class.java)
            }
        }
    }
}
