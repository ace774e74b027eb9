/*
 * Converts team-progress service responses into view beans and component-data bags. The responses
 * cover employee lists, material lists, per-material employee details, per-employee material
 * details, rewards with categories, and question answers. Each list method first passes every DTO
 * through a reflection-based Validator built in the constructor, skips entries that fail, and
 * hands the rest to a per-item mapper. The per-item mappers choose whichever type-specific
 * statistics block is present and otherwise keep zero defaults. Timestamps go through formatDate,
 * which calls the injected TimeHandler only for positive values. Reward and question data are
 * assembled as ComponentData bags for the results and answer widgets.
 */
package com.elberex.myteam.services;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elberex.core.data.Category;
import com.elberex.core.data.CategoryComponent;
import com.elberex.core.data.CommentComponent;
import com.elberex.core.data.ComponentData;
import com.elberex.core.data.HasCommentComponent;
import com.elberex.core.data.IdComponent;
import com.elberex.core.data.ImageComponent;
import com.elberex.core.data.ImageMultipleComponent;
import com.elberex.core.data.ImageOptionsComponent;
import com.elberex.core.data.IsLockComponent;
import com.elberex.core.data.IsNewComponent;
import com.elberex.core.data.IsSelectedComponent;
import com.elberex.core.data.ItemComponent;
import com.elberex.core.data.PointsComponent;
import com.elberex.core.data.ProgressComponent;
import com.elberex.core.data.QuestionImageComponent;
import com.elberex.core.data.Reward;
import com.elberex.core.data.StringMultipleOptionComponent;
import com.elberex.core.data.StringOptionComponent;
import com.elberex.core.data.StringOptionsComponent;
import com.elberex.core.data.TitleComponent;
import com.elberex.core.data.TitleDescriptionComponent;
import com.elberex.core.data.api.Image;
import com.elberex.core.providers.ErrorDescProvider;
import com.elberex.core.services.dto.RewardDto;
import com.elberex.core.services.synchronization.synchronizer.validation.ReflectiveClassChecker;
import com.elberex.core.services.synchronization.synchronizer.validation.Validator;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.adapters.header_expandable.Status;
import com.elberex.core.view.results_widget.RewardDataComponent;
import com.elberex.dataset.Pair;
import com.elberex.myteam.data.beans.AnswerStatus;
import com.elberex.myteam.data.beans.EmployeeDetailsMaterialBean;
import com.elberex.myteam.data.beans.EmployeeListBean;
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean;
import com.elberex.myteam.data.beans.MaterialListBean;
import com.elberex.myteam.data.beans.Question;
import com.elberex.myteam.services.dtos.answers.AnswerDto;
import com.elberex.myteam.services.dtos.answers.AnswersResponse;
import com.elberex.myteam.services.dtos.answers.ImageOption;
import com.elberex.myteam.services.dtos.answers.Option;
import com.elberex.myteam.services.dtos.answers.QuestionDto;
import com.elberex.myteam.services.dtos.answers.StringOption;
import com.elberex.myteam.services.dtos.employee_details.EmployeeDetailsMaterialDto;
import com.elberex.myteam.services.dtos.employee_details.EmployeeDetailsResponse;
import com.elberex.myteam.services.dtos.employees.EmployeesDetailsProgressDto;
import com.elberex.myteam.services.dtos.employees.EmployeesEmployeeDto;
import com.elberex.myteam.services.dtos.employees.EmployeesProgressDto;
import com.elberex.myteam.services.dtos.employees.EmployeesResponse;
import com.elberex.myteam.services.dtos.material_details.MaterialDetailsEmployeeDto;
import com.elberex.myteam.services.dtos.material_details.MaterialDetailsResponse;
import com.elberex.myteam.services.dtos.materials.MaterialsMaterialDto;
import com.elberex.myteam.services.dtos.materials.MaterialsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * All fields are final and set once in the constructor, so mapping methods keep no per-call state
 * in the converter itself.
 */
public class MyTeamConverter {

    /**
     * mapToMaterialListBean compares dto.getType() against these material type strings, and
     * mapToMaterialDetailEmployeeBean writes them into the bean's type field.
     */
    public static final String TYPE_USER = "users";
    public static final String TYPE_TRAINING = "trainings";
    public static final String TYPE_TEST = "tests";
    public static final String TYPE_INTERVIEW = "interviews";
    public static final String TYPE_EVENT = "events";

    /**
     * Status to materials
     */
    public static final String NOT_STARTED = "not_started";
    /**
     * Matched in getStatus; being static final String literals, they are compile-time constants
     * and so can serve as switch case labels.
     */
    public static final String FAIL = "fail";
    public static final String SUCCESS = "success";

    /**
     * EmployeeDetails question material statuses
     */
    private final String CORRECT = "correct";
    /**
     * Although these are instance fields, they are final and initialized with literals, so they
     * are constant expressions and convert can use them as switch case labels.
     */
    private final String NOT_CORRECT = "not_correct";
    private final String NO_ANSWER = "no_answer";


    /**
     * Time handler.
     */
    private final TimeHandler timeHandler;
    /**
     * Supplies the placeholder passed as the stub argument to every image component built below.
     */
    private final ErrorDescProvider errorDescProvider;
    /**
     * Used only by convert; convertQuestions and mapQuestionsToComponentData map their questions
     * without validating them.
     */
    private final Validator<QuestionDto> answerValidator;

    /**
     * Each validator is paired with one list-mapping method, which drops any DTO whose checkValid
     * result is not valid.
     */
    private final Validator<MaterialsMaterialDto> materialsListDtoValidator;
    private final Validator<MaterialDetailsEmployeeDto> materialDetailsEmployeeDtoValidator;
    private final Validator<EmployeesEmployeeDto> employeesListDtoValidator;
    private final Validator<EmployeeDetailsMaterialDto> employeeDetailsMaterialDtoValidator;

    /**
     * Конструктор.
     *
     * @param handler время.
     */
    @Inject
    public MyTeamConverter(@NonNull final TimeHandler handler,
                           @NonNull final ErrorDescProvider errorDescProvider) {
        // Each validator gets a single ReflectiveClassChecker bound to its own DTO class; the five
        // validators are independent of each other.
        timeHandler = handler;
        this.errorDescProvider = errorDescProvider;
        answerValidator = new Validator<>();
        answerValidator.addChecker(new ReflectiveClassChecker<>(QuestionDto.class));
        materialsListDtoValidator = new Validator<>();
        materialsListDtoValidator.addChecker(new ReflectiveClassChecker<>(MaterialsMaterialDto.class));
        materialDetailsEmployeeDtoValidator = new Validator<>();
        materialDetailsEmployeeDtoValidator
            .addChecker(new ReflectiveClassChecker<>(MaterialDetailsEmployeeDto.class));
        employeesListDtoValidator = new Validator<>();
        employeesListDtoValidator.addChecker(new ReflectiveClassChecker<>(EmployeesEmployeeDto.class));
        employeeDetailsMaterialDtoValidator = new Validator<>();
        employeeDetailsMaterialDtoValidator
            .addChecker(new ReflectiveClassChecker<>(EmployeeDetailsMaterialDto.class));
    }

    /**
     * Convert to list of {@link EmployeeListBean}.
     *
     * @param employeesResponse {@link EmployeesResponse}.
     * @return list of {@link EmployeeListBean}.
     */
    @NonNull
    public List<EmployeeListBean> mapToListEmployeeListBean(
        @NonNull final EmployeesResponse employeesResponse) {
        // Keeps the order of response.success and skips invalid entries, so an empty or fully
        // invalid response yields an empty list.
        final List<EmployeeListBean> employeeListBeans = new ArrayList<>();
        // The success list is iterated directly and must not be null.
        for (final EmployeesEmployeeDto employeesEmployeeDto : employeesResponse.success) {
            if (employeesListDtoValidator.checkValid(employeesEmployeeDto).isValid) {
                employeeListBeans.add(mapToEmployeeListBean(employeesEmployeeDto));
            }
        }
        return employeeListBeans;
    }

    /**
     * Конвертирует в {@link EmployeeListBean}.
     *
     * @param dto DTO.
     * @return {@link EmployeeListBean}.
     */
    @NonNull
    public EmployeeListBean mapToEmployeeListBean(
        @NonNull final EmployeesEmployeeDto dto) {
        // Progress and each of its four category blocks may be null; any missing block leaves that
        // category's three counters at 0.
        EmployeesProgressDto progressDto = dto.getProgress();
        int trainingsNotStarted = 0;
        int trainingsFail = 0;
        int trainingsSuccess = 0;
        int testsNotStarted = 0;
        int testsFail = 0;
        int testsSuccess = 0;
        int interviewsNotStarted = 0;
        int interviewsFail = 0;
        int interviewsSuccess = 0;
        int eventsNotStarted = 0;
        int eventsFail = 0;
        int eventsSuccess = 0;
        // Example: if only tests progress is present with notStarted 2, fail 1, success 3, the
        // bean receives 0,0,0 for trainings, 2,1,3 for tests, and zeros for interviews and events.
        if (progressDto != null) {

            final EmployeesDetailsProgressDto progressTrainings = progressDto.getTrainingsProgress();
            if (progressTrainings != null) {
                trainingsNotStarted = progressTrainings.getNotStarted();
                trainingsFail = progressTrainings.getFail();
                trainingsSuccess = progressTrainings.getSuccess();
            }

            final EmployeesDetailsProgressDto progressTests = progressDto.getTestsProgress();
            if (progressTests != null) {
                testsNotStarted = progressTests.getNotStarted();
                testsFail = progressTests.getFail();
                testsSuccess = progressTests.getSuccess();
            }

            final EmployeesDetailsProgressDto progressInterviews =
                progressDto.getInterviewsProgress();
            if (progressInterviews != null) {
                interviewsNotStarted = progressInterviews.getNotStarted();
                interviewsFail = progressInterviews.getFail();
                interviewsSuccess = progressInterviews.getSuccess();
            }

            final EmployeesDetailsProgressDto progressEvents = progressDto.getEventsProgress();
            if (progressEvents != null) {
                eventsNotStarted = progressEvents.getNotStarted();
                eventsFail = progressEvents.getFail();
                eventsSuccess = progressEvents.getSuccess();
            }
        }
        // Constructor order matters: id, name, image, order, then twelve counters grouped per
        // category as not started, fail, success, then the formatted last activity (null when not
        // positive), employee count and chief flag.
        return new EmployeeListBean(
            dto.getId(),
            dto.getName(),
            dto.getImage(),
            dto.getOrder(),
            trainingsNotStarted,
            trainingsFail,
            trainingsSuccess,
            testsNotStarted,
            testsFail,
            testsSuccess,
            interviewsNotStarted,
            interviewsFail,
            interviewsSuccess,
            eventsNotStarted,
            eventsFail,
            eventsSuccess,
            formatDate(dto.getLastActivity()),
            dto.getEmployeesCount(),
            dto.isChief());
    }

    /**
     * Конвертирует в лист обьектов {@link MaterialListBean}.
     *
     * @param materialsResponse обьект {@link MaterialsResponse}.
     * @return список обьектов {@link MaterialListBean}.
     */
    @NonNull
    public List<MaterialListBean> mapToListMaterialListBean(
        @NonNull final MaterialsResponse materialsResponse) {
        // Same filter-then-map pattern as the employee list; the response order is preserved and
        // invalid entries are dropped.
        final List<MaterialListBean> materialListBeans = new ArrayList<>();
        for (final MaterialsMaterialDto materialsMaterialDto : materialsResponse.success) {
            if (materialsListDtoValidator.checkValid(materialsMaterialDto).isValid) {
                materialListBeans.add(mapToMaterialListBean(materialsMaterialDto));
            }
        }
        return materialListBeans;
    }

    /**
     * Конвертирует в {@link MaterialListBean}.
     *
     * @param dto DTO.
     * @return {@link MaterialListBean}.
     */
    @NonNull
    public MaterialListBean mapToMaterialListBean(
        @NonNull final MaterialsMaterialDto dto) {
        // Only the branch matching the type fills these values, so an unrecognized type produces
        // zeros and an empty event date.
        int turnsCount = 0;
        int scores = 0;
        int timeLimit = 0;
        String eventDate = "";
        // getType must be non-null because equals is called on it, and the result block for the
        // matching type is dereferenced without a null check.
        if (dto.getType().equals(TYPE_TRAINING)) {
            turnsCount = dto.getFinalTestResult().getTurnsCount();
            scores = dto.getFinalTestResult().getScores();
            timeLimit = dto.getFinalTestResult().getTimeLimit();
        } else if (dto.getType().equals(TYPE_TEST)) {
            turnsCount = dto.getTestResult().getTurnsCount();
            scores = dto.getTestResult().getScores();
            timeLimit = dto.getTestResult().getTimeLimit();
        } else if (dto.getType().equals(TYPE_INTERVIEW)) {
            // For interviews the turnsCount slot carries the number of questions; scores and time
            // limit stay 0.
            turnsCount = dto.getInterview().getQuestions();
        } else if (dto.getType().equals(TYPE_EVENT)) {
            // The event start is passed on as its raw decimal text, not through formatDate; for
            // example 42 becomes "42", while 0 or a negative value leaves the empty string.
            final int startDate = dto.getEvent().getStartDate();
            if (startDate > 0) {
                eventDate = startDate + "";
            }
        }
        // The three progress counters come from dto.getProgress(), which must be non-null here.
        return new MaterialListBean(
                dto.getId(),
                dto.getName(),
                dto.getImage(),
                dto.getOrder(),
                dto.getType(),
                turnsCount,
                scores,
                timeLimit,
            dto.getProgress().getNotStarted(),
            dto.getProgress().getFail(),
            dto.getProgress().getSuccess(),
            eventDate
        );
    }

    /**
     * Convert to list of {@link MaterialDetailEmployeeBean}.
     *
     * @param materialDetailsResponse {@link MaterialDetailsResponse}.
     * @return list of {@link MaterialDetailEmployeeBean}.
     */
    @NonNull
    public List<MaterialDetailEmployeeBean> mapToListMaterialDetailEmployeeBean(
        @NonNull final MaterialDetailsResponse materialDetailsResponse) {
        // Same filter-then-map pattern; invalid employee entries are left out of the result.
        final List<MaterialDetailEmployeeBean> materialDetailEmployeeBeans = new ArrayList<>();
        for (MaterialDetailsEmployeeDto materialDetailsEmployeeDto : materialDetailsResponse.success) {
            if(materialDetailsEmployeeDtoValidator.checkValid(materialDetailsEmployeeDto).isValid) {
                materialDetailEmployeeBeans.add(mapToMaterialDetailEmployeeBean(materialDetailsEmployeeDto));
            }
        }
        return materialDetailEmployeeBeans;
    }

    /**
     * Convert to {@link MaterialDetailEmployeeBean}.
     *
     * @param dto DTO.
     * @return {@link MaterialDetailEmployeeBean}.
     */
    @NonNull
    public MaterialDetailEmployeeBean mapToMaterialDetailEmployeeBean(
        @NonNull final MaterialDetailsEmployeeDto dto) {
        // Defaults: userStatus -1 when no event status is present, completeDate 0 so formatDate
        // returns null, and type empty when no statistics block matches.
        int currentTurn = 0;
        int totalTurn = 0;
        int userStatus = -1;
        long completeDate = 0;
        int totalTime = 0;
        String type = "";

        // Blocks are checked in a fixed priority: final test, test, interview, event. The first
        // non-null one decides the values and the type, so a DTO that carries several blocks is
        // reported as the first.
        if (dto.getProgress().getFinalTestStatistic() != null) {
            currentTurn = dto.getProgress().getFinalTestStatistic().getCurrentTurn();
            totalTurn = dto.getProgress().getFinalTestStatistic().getTurnsCount();
            totalTime = dto.getProgress().getFinalTestStatistic().getTestTime();
            completeDate = dto.getProgress().getFinalTestStatistic().getCompleteDate();
            type = TYPE_TRAINING;
        } else if (dto.getProgress().getTestStatistic() != null) {
            currentTurn = dto.getProgress().getTestStatistic().getCurrentTurn();
            totalTurn = dto.getProgress().getTestStatistic().getTurnsCount();
            totalTime = dto.getProgress().getTestStatistic().getTestTime();
            completeDate = dto.getProgress().getTestStatistic().getCompleteDate();
            type = TYPE_TEST;
        } else if (dto.getProgress().getInterviewStatistic() != null) {
            // Interview statistics fill only the question count and completion date; currentTurn
            // and totalTime stay 0.
            totalTurn = dto.getProgress().getInterviewStatistic().getQuestions();
            completeDate = dto.getProgress().getInterviewStatistic().getCompleteDate();
            type = TYPE_INTERVIEW;
        } else if (dto.getProgress().getEventStatus() != null) {
            // Events fill only userStatus; turns, time and date keep their defaults.
            userStatus = dto.getProgress().getEventStatus().getUserStatus();
            type = TYPE_EVENT;
        }
        // completeDate is passed twice, once formatted (possibly null) and once raw; the last two
        // boolean arguments are passed as false.
        return new MaterialDetailEmployeeBean(
            dto.getId(),
            getStatus(dto.getProgress().getStatus()),
            dto.getName(),
            dto.getImage(),
            dto.getOrder(),
            currentTurn,
            totalTurn,
            formatDate(completeDate),
            completeDate,
            totalTime,
            type,
            userStatus,
            false,
            false
        );
    }

    /**
     * Maps the server status string to Status. Null and unrecognized strings both yield
     * NOT_STARTED; for example "success" gives SUCCESS and "pending" gives NOT_STARTED.
     */
    @NonNull
    public static Status getStatus(@Nullable final String status) {
        // The null guard is required because a switch on a null String throws
        // NullPointerException.
        if (status != null) {
            switch (status) {
                case FAIL:
                    return Status.FAIL;
                case NOT_STARTED:
                    return Status.NOT_STARTED;
                case SUCCESS:
                    return Status.SUCCESS;
                default:
                    return Status.NOT_STARTED;
            }
        }

        return Status.NOT_STARTED;
    }

    /**
     * Convert to {@link EmployeeDetailsMaterialBean}.
     *
     * @param dto DTO.
     * @return {@link EmployeeDetailsMaterialBean}.
     */
    @NonNull
    public EmployeeDetailsMaterialBean mapToEmployeeDetailsMaterialBean(
        @NonNull final EmployeeDetailsMaterialDto dto) {
        // Same defaults and the same first-non-null priority as mapToMaterialDetailEmployeeBean,
        // but percent is filled only from the two test blocks.
        int percent = 0;
        int currentTurn = 0;
        int totalTurn = 0;
        long competeDate = 0;
        int totalTime = 0;
        int userStatus = -1;

        if (dto.getProgress().getFinalTestProgress() != null) {
            currentTurn = dto.getProgress().getFinalTestProgress().getCurrentTurn();
            totalTurn = dto.getProgress().getFinalTestProgress().getTurnsCount();
            percent = dto.getProgress().getFinalTestProgress().getPercent();
            // The cast narrows whatever numeric type getTestTime returns to int.
            totalTime = (int) dto.getProgress().getFinalTestProgress().getTestTime();
            competeDate = dto.getProgress().getFinalTestProgress().getCompleteDate();
        } else if (dto.getProgress().getTestProgress() != null) {
            currentTurn = dto.getProgress().getTestProgress().getCurrentTurn();
            totalTurn = dto.getProgress().getTestProgress().getTurnsCount();
            percent = dto.getProgress().getTestProgress().getPercent();
            totalTime = (int) dto.getProgress().getTestProgress().getTestTime();
            competeDate = dto.getProgress().getTestProgress().getCompleteDate();
        } else if (dto.getProgress().getInterviewProgress() != null) {
            // Interview progress supplies the question count and its completion date through
            // getCompeteDate.
            totalTurn = dto.getProgress().getInterviewProgress().getQuestions();
            competeDate = dto.getProgress().getInterviewProgress().getCompeteDate();
        } else if (dto.getProgress().getEventProgress() != null) {
            // Event progress status goes into userStatus; without an event block it stays -1.
            userStatus = dto.getProgress().getEventProgress().getStatus();
        }

        // Unlike the material-detail bean, the type comes from the DTO itself and only the
        // formatted date is passed, not the raw timestamp.
        return new EmployeeDetailsMaterialBean(
            dto.getId(),
            getStatus(dto.getProgress().getStatus()),
            dto.getName(),
            dto.getType(),
            dto.getImage(),
            dto.getOrder(),
            currentTurn,
            totalTurn,
            percent,
            totalTime,
            userStatus,
            formatDate(competeDate)
        );
    }

    /**
     * Builds category bags first while recording each category's name by id, then one bag per
     * reward while summing scores per category id, and finally attaches a PointsComponent total to
     * every category bag that carries an IdComponent.
     */
    public RewardDataComponent mapRewards(List<RewardDto> rewardDtos, List<Category> categories) {
        final ArrayList<ComponentData> categoryData = new ArrayList<>(categories.size());
        final ArrayList<ComponentData> rewardData = new ArrayList<>(rewardDtos.size());

        // categoryNames labels rewards with their category, and categoryPoints accumulates reward
        // scores keyed by category id.
        Map<Integer, String> categoryNames = new HashMap<>();
        Map<Integer, Integer> categoryPoints = new HashMap<>();

        for (Category category : categories) {
            // If two categories share an id, the later name wins in the map, but both bags stay in
            // categoryData.
            categoryNames.put(category.getId(), category.getName());
            final ComponentData componentData = new ComponentData();

            componentData.plusAssign(new IdComponent(category.getId()));
            componentData.plusAssign(new CategoryComponent(category.getName()));
            componentData.plusAssign(new ItemComponent(category));

            categoryData.add(componentData);
        }

        for (RewardDto dto : rewardDtos) {
            // A reward whose category id is not among the categories gets a null category name.
            Reward reward = new Reward(dto, categoryNames.get(dto.getCategoryId()));
            final ComponentData componentData = new ComponentData();

            componentData.plusAssign(new IdComponent(reward.getId()));
            // Marker components are added only when their condition holds; their absence means the
            // reward is not new, has no comment, or is awarded.
            if (reward.isNew()) {
                componentData.plusAssign(IsNewComponent.INSTANCE);
            }

            if (!StringUtils.isEmpty(reward.getComment())) {
                componentData.plusAssign(HasCommentComponent.INSTANCE);
            }

            if (!reward.isAwarded()) {
                componentData.plusAssign(IsLockComponent.INSTANCE);
            }

            // The reward icon is used as both the origin and the medium variant of the Image.
            Image data = new Image(reward.getIcon());
            data.medium = reward.getIcon();
            ImageComponent e = new ImageComponent(
                    data,
                    errorDescProvider.getMaterialStub(),
                    4,
                    false);
            componentData.plusAssign(e);
            int scores = reward.getScores();
            // Only positive scores get a plus sign: 5 becomes "+5", 0 stays "0", and -3 stays
            // "-3".
            String titleOrPoints = (scores > 0 ? "+" : "") + scores;
            componentData.plusAssign(new TitleDescriptionComponent(titleOrPoints, reward.getName()));
            componentData.plusAssign(new ItemComponent(reward));
            componentData.plusAssign(new CategoryComponent(categoryNames.get(reward.getCategoryId())));

            // Running total per category: rewards scoring 10 and 5 in category 7 leave 15 for id
            // 7.
            Integer previous = categoryPoints.get(reward.getCategoryId());
            int points = previous == null ? reward.getScores() : previous + reward.getScores();
            categoryPoints.put(reward.getCategoryId(), points);
            rewardData.add(componentData);
        }

        for (ComponentData category : categoryData) {
            // Components are looked up by class in the bag's data map, so the result has to be
            // cast back to IdComponent.
            IdComponent idComponent = (IdComponent) category.getData().get(IdComponent.class);
            if (idComponent != null) {
                Integer points = categoryPoints.get(idComponent.getId());
                // Categories that no reward referenced get 0 points.
                points = points == null ? 0 : points;
                category.plusAssign(new PointsComponent(points));
            }
        }

        // Both lists keep the input order of categories and rewards.
        return new RewardDataComponent(categoryData, rewardData);
    }

    /**
     * Produces one list per question. It starts with a question bag (title, 1-based progress,
     * optional image), then one bag per answer, then an optional comment bag.
     */
    public List<List<ComponentData>> convertQuestions(AnswersResponse response) {
        List<? extends QuestionDto> questions = response.success;
        List<List<ComponentData>> testsData = new ArrayList<>(questions.size());
        for (int i = 0; i < questions.size(); i++) {
            List<ComponentData> test = new ArrayList<>();
            QuestionDto question = questions.get(i);
            ComponentData currentQuestionData = new ComponentData();
            String questionText = question.getQuestion();
            // Question text that StringUtils.isEmpty reports as empty is replaced with an empty
            // string, so the title component is always present.
            currentQuestionData.plusAssign(new TitleComponent(StringUtils.isEmpty(questionText)
                    ? ""
                    : questionText));
            // Progress is 1-based, so the third of five questions gets (3, 5).
            currentQuestionData.plusAssign(new ProgressComponent(i + 1, questions.size()));
            Image image = question.getImage();
            // The question image is added only when it exists and has an origin.
            if (image != null && image.hasOrigin()) {
                QuestionImageComponent  e = new QuestionImageComponent(
                        image,
                        errorDescProvider.getMaterialStub(),
                        0);
                currentQuestionData.plusAssign(e);
            }
            test.add(currentQuestionData);
            List<AnswerDto> answers = question.getAnswers();
            if (answers != null) {
                // Computed once per question from the user's selections, not from any question
                // setting: two or more selected answers switch every answer of that question to
                // the multiple-choice component variants.
                boolean isQuestionMultipleAnswers = isQuestionMultipleAnswers(question);
                for (AnswerDto answer : answers) {
                    ComponentData currentAnswerData = new ComponentData();
                    Option option = answer.getAnswer();
                    // Options that are neither StringOption nor ImageOption get no option
                    // component, but they can still receive the selection marker.
                    if (option instanceof StringOption) {
                        if (isQuestionMultipleAnswers) {
                            currentAnswerData.plusAssign(new StringMultipleOptionComponent(((StringOption) option).getAnswer()));
                        } else {
                            currentAnswerData.plusAssign(new StringOptionComponent(((StringOption) option).getAnswer()));
                        }
                    } else if (option instanceof ImageOption) {
                        if (isQuestionMultipleAnswers) {
                            currentAnswerData.plusAssign(new ImageMultipleComponent(((ImageOption) option).getImage(),
                                    errorDescProvider.getMaterialStub(),
                                    8));
                        } else {
                            currentAnswerData.plusAssign(new ImageComponent(((ImageOption) option).getImage(),
                                    errorDescProvider.getMaterialStub(),
                                    8,
                                    false));
                        }
                    }
                    // Selected answers are marked so the view can highlight what the user chose.
                    if (answer.isUserAnswer()) {
                        currentAnswerData.plusAssign(IsSelectedComponent.INSTANCE);
                    }
                    test.add(currentAnswerData);
                }
            }
            String comment = question.getComment();
            // A non-empty comment is appended as the last bag of the question's list.
            if (!StringUtils.isEmpty(comment)) {
                ComponentData commentData = new ComponentData();
                commentData.plusAssign(new CommentComponent(comment));
                test.add(commentData);
            }
            testsData.add(test);
        }
        return testsData;
    }

    /**
     * Counts selected answers and returns true as soon as a second one is found; a null or empty
     * answer list, or zero or one selection, gives false.
     */
    private boolean isQuestionMultipleAnswers(QuestionDto question) {
        List<AnswerDto> answers = question.getAnswers();
        if (answers == null || answers.isEmpty()) {
            return false;
        }
        int count = 0;
        for (AnswerDto answer : answers) {
            if (answer.isUserAnswer()) {
                count++;
                if (count > 1) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Groups validated questions by status into a LinkedHashMap. The map always holds all three
     * keys, possibly with empty lists, and questions with a null or unrecognized status are
     * dropped.
     */
    public Map<AnswerStatus, List<Question>> convert(@NonNull final AnswersResponse response) {
        final Map<AnswerStatus, List<Question>> answers = new LinkedHashMap<>();
        final List<Question> noAnswerStatuses = new LinkedList<>();
        final List<Question> notCorrectStatuses = new LinkedList<>();
        final List<Question> correctStatuses = new LinkedList<>();
        for (final QuestionDto questionDto : response.success) {
            if (answerValidator.checkValid(questionDto).isValid) {
                final String status = questionDto.getStatus();
                // Skipped before the switch, because switching on a null String would throw.
                if (status == null){
                    continue;
                }
                switch (status) {
                    case NO_ANSWER:
                        noAnswerStatuses.add(answerToQuestion(questionDto));
                        break;
                    case CORRECT:
                        correctStatuses.add(answerToQuestion(questionDto));
                        break;
                    case NOT_CORRECT:
                        notCorrectStatuses.add(answerToQuestion(questionDto));
                        break;
                    default:
                        break;
                }
            }
        }
        // Insertion order fixes the iteration order: no answer, not correct, then correct.
        answers.put(AnswerStatus.NO_ANSWER, noAnswerStatuses);
        answers.put(AnswerStatus.NOT_CORRECT, notCorrectStatuses);
        answers.put(AnswerStatus.CORRECT, correctStatuses);
        return answers;
    }

    /**
     * Keeps only the id and question text from the DTO.
     */
    public Question answerToQuestion(@NonNull QuestionDto answer) {
        return new Question(answer.getId(), answer.getQuestion());
    }

    /**
     * Validated materials are mapped to beans, and the badges and categories are turned into
     * reward data through mapRewards. The pair holds rewards first and materials second.
     */
    public Pair<RewardDataComponent, List<EmployeeDetailsMaterialBean>> mapToListEmployeeDetailsMaterialBean(
        @NonNull EmployeeDetailsResponse response) {
        List<EmployeeDetailsMaterialBean> materialListBeans = new ArrayList<>();
        for (final EmployeeDetailsMaterialDto materials : response.getMaterials()) {
            if(employeeDetailsMaterialDtoValidator.checkValid(materials).isValid) {
                materialListBeans.add(mapToEmployeeDetailsMaterialBean(materials));
            }
        }
        return new Pair<>(
                mapRewards(response.getBadges(), response.getCategories()),
                materialListBeans);
    }

    /**
     * Non-positive timestamps yield null rather than an empty string; for example 0 returns null
     * and never reaches the TimeHandler.
     */
    private String formatDate(long completeDate) {
        String res = null;
        if (completeDate > 0){
            res = timeHandler.getFormattedDate(completeDate);
        }
        return res;
    }

    /**
     * Builds one bag per question summarizing the user's own choices: progress, optional title and
     * comment, then the selected options. The list is presized to one more than the question
     * count.
     */
    public List<ComponentData> mapQuestionsToComponentData(List<QuestionDto> answers) {
        int questionCount = answers.size();
        List<ComponentData> data = new ArrayList<>(questionCount + 1);
        for (int i = 0; i < questionCount; i++) {
            final QuestionDto question = answers.get(i);
            final ComponentData componentData = new ComponentData();
            componentData.plusAssign(new ProgressComponent(i + 1, questionCount));
            String userChoose = question.getQuestion();
            if (!StringUtils.isEmpty(userChoose)) {
                componentData.plusAssign(new TitleComponent(userChoose));
            }
            String questionComment = question.getComment();
            if (!StringUtils.isEmpty(questionComment)) {
                componentData.plusAssign(new CommentComponent(questionComment));
            }
            final List<AnswerDto> qAnswers = question.getAnswers();
            if (qAnswers != null) {
                List<String> stringOptions = null;
                List<Image> imageOptions = null;
                // Only answers the user selected are collected. The continue statements end each
                // iteration just as falling through would.
                for (AnswerDto qAnswer : qAnswers) {
                    if (qAnswer.isUserAnswer()) {
                        final Option answer = qAnswer.getAnswer();
                        if (answer instanceof StringOption) {
                            if (stringOptions == null) {
                                stringOptions = new ArrayList<>();
                            }
                            stringOptions.add(((StringOption) answer).getAnswer());
                            continue;
                        } else if (answer instanceof ImageOption) {
                            if (imageOptions == null) {
                                imageOptions = new ArrayList<>();
                            }
                            imageOptions.add(((ImageOption) answer).getImage());
                            continue;
                        }
                    }
                }
                // String selections take precedence: when a question has both string and image
                // selections, only the StringOptionsComponent is added, and a question with no
                // selections gets neither component.
                if (stringOptions != null) {
                    componentData.plusAssign(new StringOptionsComponent(stringOptions));
                } else if (imageOptions != null) {
                    ImageOptionsComponent  e = new ImageOptionsComponent(
                            imageOptions);
                    componentData.plusAssign(e);
                }
            }
            data.add(componentData);
        }
        return data;
    }
}
