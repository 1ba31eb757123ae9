/*
 * Converts distributor anchor DTOs into Distributor objects, each built from device build info and
 * a list of named pattern variables. Variables receive indexes that run in sequence across all
 * distributors, so every variable in the mapped list gets a distinct position. The counter is
 * local to each map call and restarts at zero.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.Distributor;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTODistributorMapper
    implements DTOMapper<List<DTOConfiguration.Config.DistributorAnchores>, List<Distributor>> {

  /**
   * Numbers the variables starting at the given offset, keeping their DTO order.
   */
  @NonNull
  private List<Distributor.Variable> createVariables(
      final List<DTOConfiguration.Config.DistributorAnchores.DistributorVariables> variablesInfos, int externalIndex) {
    final List<Distributor.Variable> result = new ArrayList<>();

    for (int i = 0; i < variablesInfos.size(); ++i) {
      final DTOConfiguration.Config.DistributorAnchores.DistributorVariables variablesInfo =
          variablesInfos.get(i);
      result.add(new Distributor.Variable(variablesInfo.getName(), variablesInfo.getPattern(),
          externalIndex + i));
    }
    return result;
  }

  /**
   * Builds a distributor whose variable indexes begin at externalIndex.
   */
  private Distributor createDistributor(final DTOConfiguration.Config.DistributorAnchores info,
      int externalIndex) {
    final Distributor.BuildInfo.Builder buildInfoBuilder = Distributor.BuildInfo.builder();
    final DTOConfiguration.Config.DistributorAnchores.BuildInfo dtoBuildInfo = info.getBuildInfo();
    // When build info is absent, the builder is built without any setters called, so it keeps its
    // own defaults.
    if (dtoBuildInfo != null) {
      buildInfoBuilder.setBoard(dtoBuildInfo.getBoard())
          .setBootloader(dtoBuildInfo.getBootloader())
          .setBrand(dtoBuildInfo.getBrand())
          .setDevice(dtoBuildInfo.getDevice())
          .setFingerprint(dtoBuildInfo.getFingerprint())
          .setHardware(dtoBuildInfo.getHardware())
          .setManufacturer(dtoBuildInfo.getManufacturer())
          .setModel(dtoBuildInfo.getModel())
          .setProduct(dtoBuildInfo.getProduct())
          .setTags(dtoBuildInfo.getTags())
          .setTime(dtoBuildInfo.getTime());
    }

    final Distributor.BuildInfo buildInfo = buildInfoBuilder.build();

    final List<Distributor.Variable> variables = createVariables(info.getVariables(), externalIndex);

    return new Distributor(info.getName(), buildInfo, variables);
  }

  /**
   * Walks the anchors in order and carries the running variable count forward as the next offset.
   */
  @Override
  public List<Distributor> map(List<DTOConfiguration.Config.DistributorAnchores> distributorAnchoresList) {
    final List<Distributor> result = new ArrayList<>();
    int externalIndex = 0;
    for (DTOConfiguration.Config.DistributorAnchores anchores : distributorAnchoresList) {
      final Distributor distributor = createDistributor(anchores, externalIndex);
      result.add(distributor);
      // Advances by the number of variables just created. For example, distributors with 2 and 3
      // variables get indexes 0 and 1, then 2, 3 and 4.
      externalIndex += distributor.getVariables().size();
    }
    return result;
  }
}
