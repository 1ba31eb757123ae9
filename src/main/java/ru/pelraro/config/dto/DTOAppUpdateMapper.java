/*
 * Converts the app-update DTO into domain update info, turning each raw rule into a typed rule.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.appupdates.AppUpdateFlowType;
import ru.pelraro.logic.appupdates.AppUpdateRuleType;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOAppUpdateMapper implements DTOMapper<DTOConfiguration.Config.AppUpdate, Configuration.AppUpdateInfo> {
  @Override
  public Configuration.AppUpdateInfo map(DTOConfiguration.Config.AppUpdate appUpdate) {
    List<Configuration.AppUpdateRule> rules = new ArrayList<>();
    // Rules keep their DTO order, and an empty rule list yields an empty list alongside the
    // enabled flag.
    for (DTOConfiguration.Config.AppUpdate.UpdateRule updateRule : appUpdate.getRules()) {
      // Rule and flow types are converted from their raw values through the types' own from()
      // factories; the remaining fields are copied unchanged.
      rules.add(new Configuration.AppUpdateRuleImpl(updateRule.getName(),
          AppUpdateRuleType.from(updateRule.getRuleType()),
          AppUpdateFlowType.from(updateRule.getFlowType()),
          updateRule.getInterval(),
          updateRule.getShowLimit(),
          updateRule.getMin(),
          updateRule.getMax()));
    }
    return new Configuration.AppUpdateInfo(appUpdate.isEnabled(), rules);
  }
}
