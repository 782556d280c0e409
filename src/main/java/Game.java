import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

public class Game {

    // ресурсы
    Shape nextShape;
    Shape fallingShape;
    //фон
    BufferedImage bgImg;
    //кирпичи основные
    BufferedImage brickImg; // текущая картинка кирпича для отрисовки
    BufferedImage gridImg;//сетка
    BufferedImage redBrickImg;
    BufferedImage blueBrickImg;
    BufferedImage brownBrickImg;
    BufferedImage pincBrickImg;
    BufferedImage greenBrickImg;
    BufferedImage whiteBrickImg;
    BufferedImage yellowBrickImg;

    // кирпичи, границы
    BufferedImage borderBrickImg;

    //картинки для показа следующей фигуры
    BufferedImage redPrevBrickImg;
    BufferedImage bluePrevBrickImg;
    BufferedImage brownPrevBrickImg;
    BufferedImage pincPrevBrickImg;
    BufferedImage greenPrevBrickImg;
    BufferedImage whitePrevBrickImg;
    BufferedImage yellowPrevBrickImg;

    //для хранения и вывода на форму номеров очков (цифр)
    ArrayList<Cipher> cipher;

    public static SingleSound sound;
    public static Music music;

    int fallingShapeCol;
    int fallingShapeRow;
    int step;

    /**
     * y grows downward, matching the row index. No upward direction exists.
     */
    enum Direction {
        right(1,0),
        down(0,1),
        left(-1,0);

        final int x, y;
        Direction(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    // Задержка для поворота
    public static int sleep = 3;
    // игровые переменные (работают на форме - сколько очков набрано..)
    public static int score = 0;
    public static int level = 1;
    public static int linesRemoved = 0;
    public static int levelSpeed = 10;

    /**
     * Both markers are negative, so they never clash with the shape ordinals 0..6 that addShape
     * stores.
     */
    public static final int EMPTY = -1;
    public static final int BORDER = -2;

    // флаг быстрого спуска
    public static boolean fastDown;

    final int [][] grid = new int [GameParameters.nRows][GameParameters.nCols];
    static final Random random = new Random();

    // флаги включения/выключения музыки и сетки
    public static boolean systemSound = true;
    public static boolean systemMusic = true;
    public static boolean showGrid = true;



    public Game(){
        GameFrameWork.gameState = GameFrameWork.GameState.GAME_CONTENT_LOADING;
        Thread threadForInitGame = new Thread(){
            @Override
            public void run(){
                // Загружаем игровые ресурсы
                LoadGameResources();

                //создаём игровые объекты
                Initialize();

                // после окончания загрузки - запускаем игровой цикл в главном окне
                GameFrameWork.gameState = GameFrameWork.GameState.PLAYING;
            }
        };
        threadForInitGame.start();
    }

    private void LoadGameResources() {
        try {
            // загружаем изображение фона
            URL bgImgUrl = this.getClass().getResource("images/frame.png");
            bgImg = ImageIO.read(bgImgUrl);

            // картинка сетки
            URL gridImgUrl = this.getClass().getResource("images/grid.png");
            gridImg = ImageIO.read(gridImgUrl);

            //загружаем картинки кирпичей заданного цвета
            URL redBrickImgUrl = this.getClass().getResource("bricks/red.png");
            redBrickImg = ImageIO.read(redBrickImgUrl);

            URL blueBrickImgUrl = this.getClass().getResource("bricks/blue.png");
            blueBrickImg = ImageIO.read(blueBrickImgUrl);

            URL brownBrickImgUrl = this.getClass().getResource("bricks/brown.png");
            brownBrickImg = ImageIO.read(brownBrickImgUrl);

            URL pincBrickImgUrl = this.getClass().getResource("bricks/pinc.png");
            pincBrickImg = ImageIO.read(pincBrickImgUrl);

            URL greenBrickImgUrl = this.getClass().getResource("bricks/green.png");
            greenBrickImg = ImageIO.read(greenBrickImgUrl);

            URL whiteBrickImgUrl = this.getClass().getResource("bricks/white.png");
            whiteBrickImg = ImageIO.read(whiteBrickImgUrl);

            URL yellowBrickImgUrl = this.getClass().getResource("bricks/yellow.png");
            yellowBrickImg = ImageIO.read(yellowBrickImgUrl);

            //границы
            URL borderBrickImgUrl = this.getClass().getResource("bricks/border.png");
            borderBrickImg = ImageIO.read(borderBrickImgUrl);

            //для показа следующей фигуры

            URL redPrevBrickImgUrl = this.getClass().getResource("bricks/prev_red.png");
            redPrevBrickImg = ImageIO.read(redPrevBrickImgUrl);

            URL bluePrevBrickImgUrl = this.getClass().getResource("bricks/prev_blue.png");
            bluePrevBrickImg = ImageIO.read(bluePrevBrickImgUrl);

            URL brownPrevBrickImgUrl = this.getClass().getResource("bricks/prev_brown.png");
            brownPrevBrickImg = ImageIO.read(brownPrevBrickImgUrl);

            URL pincPrevBrickImgUrl = this.getClass().getResource("bricks/prev_pinc.png");
            pincPrevBrickImg = ImageIO.read(pincPrevBrickImgUrl);

            URL greenPrevBrickImgUrl = this.getClass().getResource("bricks/prev_green.png");
            greenPrevBrickImg = ImageIO.read(greenPrevBrickImgUrl);

            URL whitePrevBrickImgUrl = this.getClass().getResource("bricks/prev_white.png");
            whitePrevBrickImg = ImageIO.read(whitePrevBrickImgUrl);

            URL yellowPrevBrickImgUrl = this.getClass().getResource("bricks/prev_yellow.png");
            yellowPrevBrickImg = ImageIO.read(yellowPrevBrickImgUrl);

        } catch (IOException ex) {  }
    }

    private void Initialize() {
        //заполняем ArrayList объектами класса Cipher для вывода очков на уровне
        cipher = new ArrayList<>();
        for(int i = 0; i < 10; i++) {
            cipher.add(new Cipher(i));
        }

        //создаём объект, его параметры заданы конструктором
        sound = new SingleSound();
        music = new Music("dandy.wav");

        //получаем случайную фигурку из массива фигурок, создаём в дальнейшем
        Shape[] shapes = Shape.values();
        // эта фигурка будет запускаться (не показываем, а сразу определяем)
        nextShape = shapes[random.nextInt(shapes.length)];

        initGrid();
        selectShape();
        // быстрый спуск, закончивший прошлую игру, не мешает первому спуску новой
        fastDown = false;

        music.loop();
    }

    // заполняет наш массив пустыми ячейками, а по периметру - границы
    void initGrid(){
        // Columns 0 and 15 and row 16 are BORDER. This leaves columns 1..14 and rows 0..15 to play
        // in. canMove and canRotate treat any non-EMPTY cell as blocked, so the walls and floor
        // stop pieces.
        for(int r = 0; r < GameParameters.nRows; r++) {
            Arrays.fill(grid[r], EMPTY);
            for(int c = 0; c < GameParameters.nCols; c++) {
                if (c == 0 || c == 15 || r == 16) {
                    grid[r][c] = BORDER;
                }
            }
        }
    }

    // выбираем фигурку, которая стоит в очереди, делаем её падающей
    void selectShape() {
        fallingShapeRow = 1; fallingShapeCol = 7;
        //спускаем фигурку
        fallingShape = nextShape;

        //назначаем фигурку из очереди в виде следующей
        Shape[] shapes = Shape.values();
        nextShape = shapes[random.nextInt(shapes.length)];

        //если нуль - принудительно (заглушка на случай ошибки)
        if (fallingShape != null) fallingShape.reset();

        //позиционируем так, чтоб не вылазила за границы
        if (fallingShape == Shape.IShape) {
           fallingShapeRow = 2;
        }

    }


    //когда фигурка приземляется
    void shapeHasLanded(){
        //записываем фигурку в грид
        addShape(fallingShape);

        // проверка - если фигурка приземлилась у самого верха поля
        // (строка меньше 2) - тогда завершение игры
        if(fallingShapeRow < 2) {
            System.out.println("все.. приехали");
            music.stop();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sound.play("game_over.wav");
            GameFrameWork.gameState = GameFrameWork.GameState.GAMEOVER;

        }else{  //если ок, то проверяем все линии
            //считаем количество удалённых рядов
            int rowsRemoved = removeLines();

            // One to four lines score 10, 30, 50 or 100. Zero lines adds nothing.
            switch (rowsRemoved) {
                case 1:
                    score += 10;
                    sound.play("remove_1_line.wav");
                    break;
                case 2:
                    score += 30;
                    sound.play("remove_1_line.wav");
                    break;
                case 3:
                    score += 50;
                    sound.play("remove_1_line.wav");
                    break;
                case 4:
                    score += 100;
                    sound.play("remove_4_lines.wav");
                    break;
            }

        }

        // спускаем новую фигурку
        selectShape();
    }

    //добавляем фигуру в массив (таблицу)
    void addShape(Shape s){
        for (int[] p : s.pos) {
            // Stores the ordinal, so the cell value picks the brick colour in Draw.
            grid[fallingShapeRow + p[1]][fallingShapeCol + p[0]] = s.ordinal();
        }
    }

    //проверяем, можем ли делать поворот
    boolean canRotate(Shape s){
        //каждый раз вызываем этот метод (но квадратный нам не нужен)
        if(s == Shape.Square) return false;

        //из массива в фигуре получаем габариты
        int[][] pos = new int[4][2];

        //копируем габариты в локальный двумерный массив
        for(int i = 0; i < pos.length; i++) {
            // Works on copies because rotate changes s.pos in place and only should do so after
            // this check passes.
            pos[i] = s.pos[i].clone();
        }

        //меняем местами координаты, инвертируем одну из осей
        //этим проверяем, не уперлись ли мы после поворота в стену или в другие фигуры
        for(int[] p : pos) {
            // Maps (x, y) to (y, -x), the same mapping rotate applies, so the grid test matches
            // the real turn. For example, (1, 0) becomes (0, -1), one row up.
            int tmp = p[0];
            p[0] = p[1];
            p[1] = -tmp;
        }

        //если клетка заполнена, вернуть false
        for(int[] p : pos) {

            int newCol = fallingShapeCol + p[0];
            int newRow = fallingShapeRow + p[1];

            if(grid[newRow][newCol] != EMPTY) return false;
        }
        return true;
    }

    //поворот
    void rotate(Shape s){
        //поворачиваем только раз в три вызова (задержка)
        if(sleep < 2){
            sleep++;
        }else{
            sleep = 0;
            //не вращаем квадрат
            if(s == Shape.Square) return;

            //как определяли ранее - меняем местами координаты х на у вращаем
            for(int[] p : s.pos) {
                int tmp = p[0];
                p[0] = p[1];
                p[1] = -tmp;
            }
        }
    }

    // можем ли двигаться в данном направлении
    boolean canMove(Shape s, Direction dir){
        for (int[] p : s.pos) {
            // Tests the cells the shape would occupy after the move, before the position changes.
            int newCol = fallingShapeCol + dir.x + p[0];
            int newRow = fallingShapeRow + dir.y + p[1];

            if(grid[newRow][newCol] != EMPTY) return false;

        }
        return true;
    }

    //сдвигаем фигуру в заданном направлении
    void move(Direction dir) {
        fallingShapeRow += dir.y;
        fallingShapeCol += dir.x;
    }

    //заполненные строки - бьём, и возвращаем кол-во удалённых строк
    int removeLines(){
        int rowsRemoved = 0;
        int oldLevelNum = level;

        //обновляем строки
        for(int r = 0; r < 16; r++) {
            // начинаем с 1 (колонка), границы не считаем ( r.. 16 - по высоте
            for (int c = 1; c < 15; c++) {
                // если в ячейке = пусто
                if (grid[r][c] == Game.EMPTY) break;

                // если дошли у крайней правой стенке - пора уничтожить ряд.
                else if (c == 14) {
                    // удалили ряд - увеличиваем на 1, корректируем сразу все строки, непосредственно стираем
                    rowsRemoved++;
                    removeLine(r);
                }
            }
        }

        int level_up = 10;
        //увеличиваем счётчик общих удалённых рядов и скорость игры
        linesRemoved += rowsRemoved;

        // The checks run in ascending order, so the highest threshold passed wins. For example, 45
        // lines passes 40 but not 50, giving level 4 with speed 7. Level tops out at 9, which
        // keeps cipher.get(level) inside the ten digits.
        if (linesRemoved > level_up) {
            levelSpeed = 9;
            level = 2;
        }
        if (linesRemoved > level_up * 2) {
            levelSpeed = 8;
            level = 3;
        }
        if (linesRemoved > level_up * 4) {
            levelSpeed = 7;
            level = 4;
        }
        if (linesRemoved > level_up * 5) {
            levelSpeed = 7;
            level = 5;
        }
        if (linesRemoved > level_up * 6) {
            levelSpeed = 5;
            level = 6;
        }
        if (linesRemoved > level_up * 7) {
            levelSpeed = 3;
            level = 7;
        }
        if (linesRemoved > level_up * 8) {
            levelSpeed = 2;
            level = 8;
        }
        if (linesRemoved > level_up * 9) {
            levelSpeed = 1;
            level = 9;
        }

        //если изменилось значение уровня - включить звук
        if (level > oldLevelNum) {
            sound.play("level_up.wav");
        }

        return rowsRemoved;
    }

    //полное удаление строки, сдвиг остальных строк
    void removeLine(int line){
        //обнуляем значение ячейки (границы не трогаем)
        for (int c = 1; c < 15; c++)
            grid[line][c] = EMPTY;

        //сдвигаем блоки выше убранных рядов вниз
        for (int c = 0; c < GameParameters.nCols; c++) {
            // Copying runs from the cleared row upward, so each row takes the contents of the one
            // above it. Row 0 has nothing above it, so it is emptied below.
            for (int r = line; r > 0; r--) {
                grid[r][c] = grid[r - 1][c];

            }
            if (c > 0 && c < 15) grid[0][c] = EMPTY;
        }
    }


    public void UpdateGame(long gameTime, java.awt.Point mousePosition){
        // делаем шаг
        step++;

        //если число шагов больше скорости игры - тогда обрабатываем
        if(step > levelSpeed){
            //пытаемся двигать, если нет - тогда фигурка приземлилась
            if (canMove(fallingShape, Direction.down)) move(Direction.down);
            else shapeHasLanded();
            step = 0;
        }

        //быстрый спуск вниз
        if(GameFrameWork.keyboardKeyState(KeyEvent.VK_SPACE) && !fastDown){
            // The flag is set before the drop and this method never clears it, so the hard drop
            // cannot repeat while it stays true.
            fastDown = true;
            while(canMove(fallingShape, Direction.down)) move(Direction.down);
            shapeHasLanded();
        }
        //движение вниз
        if(GameFrameWork.keyboardKeyState(KeyEvent.VK_DOWN)){
            if (canMove(fallingShape, Direction.down)) move(Direction.down);
            else shapeHasLanded();
        }
        //вращение
        if(GameFrameWork.keyboardKeyState(KeyEvent.VK_UP)){
            if(canRotate(fallingShape)) rotate(fallingShape);
        }
        //влево
        if(GameFrameWork.keyboardKeyState(KeyEvent.VK_LEFT)) {
            if(canMove(fallingShape, Direction.left)) move(Direction.left);
        }
        //вправо
        if(GameFrameWork.keyboardKeyState(KeyEvent.VK_RIGHT)){
            if(canMove(fallingShape, Direction.right)) move(Direction.right);
        }
    }

    public void Draw(Graphics2D g2d, java.awt.Point mousePosition){
        //рисуем фон
        g2d.drawImage(bgImg, 0,0,null);

        String s = "" + score;
        int scoreX = GameParameters.scoreCenterX;

        // Each extra digit starts the number 12 pixels further left, and each digit is then placed
        // 25 pixels on. For example, "7" is drawn at 665, and "30" at 653 and 678. Scores of five
        // or more digits keep the start at 640.
        switch (s.length()) {
            case 1: scoreX = GameParameters.scoreCenterX; break;
            case 2: scoreX = 628; break;
            case 3: scoreX = 616; break;
            case 4: scoreX = 604; break;
        }
        for(int i = 0; i < s.length(); i++) {
            // Score is never negative here, so each character is a digit 0..9 and a valid index
            // into cipher.
            int n = Character.getNumericValue(s.charAt(i));
            scoreX += 25;
            cipher.get(n).draw(g2d,scoreX,GameParameters.scoreCenterY);
        }

        // для вывода уровня на экран
        cipher.get(level).draw(g2d,GameParameters.levelCenterX,GameParameters.levelCenterY);

        // рисуем нижнюю границу
        for(int i = 0; i < GameParameters.nCols; i++) {
            g2d.drawImage(borderBrickImg, i * GameParameters.blockSize + GameParameters.marginLeft, 500, null); }
        // рисуем левую границу
        for(int i = 0; i < GameParameters.nRows; i++) {
            g2d.drawImage(borderBrickImg, GameParameters.marginLeft, i * GameParameters.blockSize + GameParameters.marginTop, null); }
        // рисуем правую границу
        for(int i = 0; i < GameParameters.nRows; i++) {
            g2d.drawImage(borderBrickImg, 510, i * GameParameters.blockSize + GameParameters.marginTop, null); }

        //рисуем сетку
        if (showGrid) g2d.drawImage(gridImg, 0, 0, null);

        // рисуем падающую фигуру
        for (int[] p : fallingShape.pos) {
            switch(fallingShape.ordinal()) {
                case 0: brickImg = redBrickImg; break;
                case 1: brickImg = blueBrickImg; break;
                case 2: brickImg = pincBrickImg; break;
                case 3: brickImg = brownBrickImg; break;
                case 4: brickImg = greenBrickImg; break;
                case 5: brickImg = whiteBrickImg; break;
                case 6: brickImg = yellowBrickImg; break;
            }

            // A cell (c, r) is drawn at x = c*30+60 and y = r*30+20. Column 0 lands at 60 and
            // column 15 at 510, the same places as the left and right border bricks. Row 16 lands
            // at 500, the bottom border.
            g2d.drawImage(brickImg, (fallingShapeCol + p[0]) * GameParameters.blockSize + GameParameters.marginLeft, (fallingShapeRow + p[1]) * GameParameters.blockSize + GameParameters.marginTop, null);
        }

        // рисуем остальные фигуры для заданных колонок и строк
        for(int r = 0; r < GameParameters.nRows; r++) {
            for(int c = 0; c < GameParameters.nCols; c++) {

                //получаем тип фигуры
                int idx = grid[r][c];
                switch (idx) {
                    case 0: brickImg = redBrickImg; break;
                    case 1: brickImg = blueBrickImg; break;
                    case 2: brickImg = pincBrickImg; break;
                    case 3: brickImg = brownBrickImg; break;
                    case 4: brickImg = greenBrickImg; break;
                    case 5: brickImg = whiteBrickImg; break;
                    case 6: brickImg = yellowBrickImg; break;
                }

                // рисуем эту фигуру для тех ячеек, которые заполнены
                if (idx > EMPTY) g2d.drawImage(brickImg, c * GameParameters.blockSize + GameParameters.marginLeft, r * GameParameters.blockSize + GameParameters.marginTop, null);

            }
        }

        //рисуем следующую фигуру
        switch(nextShape.ordinal()) {
            case 0: brickImg = redPrevBrickImg; break;
            case 1: brickImg = bluePrevBrickImg; break;
            case 2: brickImg = pincPrevBrickImg; break;
            case 3: brickImg = brownPrevBrickImg; break;
            case 4: brickImg = greenPrevBrickImg; break;
            case 5: brickImg = whitePrevBrickImg; break;
            case 6: brickImg = yellowPrevBrickImg; break;
        }
        // The preview is a single image chosen by the next shape's ordinal.
        g2d.drawImage(brickImg, GameParameters.previewCenterX,GameParameters.previewCenterY,null);

    }



}
